/*
 * Robolectric tests of the screen base classes and the progress helper. WrappedActivity builds a
 * toolbar in an app bar inside its own content. The first test checks three things: that this
 * content lands in the update layout where the description view was, that a ScreenFragment gets
 * its fields from the module class named in its arguments through the application's Injector, and
 * that the toolbar carries the fragment's scroll flags only while the fragment is attached. The
 * second test checks that modal progress blocks touches on the window until as many stops as
 * starts have run.
 */
package com.obvatia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatia.android.R;
import com.obvatia.android.services.ErrorService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.android.util.Injector;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The application under test is InjectingApplication, an Injector that builds a graph from
 * whatever module class it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ActivitiesTest.InjectingApplication.class)
public class ActivitiesTest {

    /** The calling app: it injects fragments from the module their arguments name. */
    public static class InjectingApplication extends android.app.Application implements Injector {
        @Override
        public void inject(Object object, Class<?> module) {
            try {
                // Each call makes a new module instance and graph. newInstance needs a public
                // no-argument constructor, and a failure to build one surfaces as an unchecked
                // exception that fails the test.
                ObjectGraph.create(module.newInstance()).inject(object);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * complete = false lets the module leave bindings to other modules, and library = true allows
     * provides methods that nothing here injects.
     */
    @Module(injects = ScreenFragment.class, library = true, complete = false)
    public static class ScreenModule {
        /**
         * One shared instance, so the test can check by identity that the fragment's helper came
         * from this module.
         */
        static final UiLifecycleHelper HELPER = new UiLifecycleHelper();

        @Provides TrackingService trackingService() {
            return new TrackingService(RuntimeEnvironment.getApplication(), "UA-test");
        }

        @Provides ErrorService errorService(TrackingService trackingService) {
            return new ErrorService(RuntimeEnvironment.getApplication(), trackingService) {
            };
        }

        @Provides UiLifecycleHelper uiLifecycleHelper() {
            return HELPER;
        }
    }

    public static class ScreenFragment extends AbstractMainFragment {
        @Override
        protected String getViewName() {
            return "Screen";
        }

        @Override
        protected Integer getToolbarScrollFlags() {
            // These are the flags the test expects on the toolbar while this fragment is attached.
            return AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getActivity());
        }
    }

    /** A screen whose content goes into the update layout, in place of its description. */
    public static class WrappedActivity extends AbstractActivity implements ToolbarActivity {
        Toolbar toolbar;
        AppBarLayout appBar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because the AppBarLayout and Toolbar built
            // below need an AppCompat theme.
            setTheme(com.obvatia.winkal.android.R.style.AppCompatTheme);
            super.onCreate(savedInstanceState);
            LinearLayout content = new LinearLayout(this);
            content.setId(View.generateViewId());
            appBar = new AppBarLayout(this);
            toolbar = new Toolbar(this);
            appBar.addView(toolbar, new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 100));
            content.addView(appBar);
            setContentView(content);
        }

        @Override
        protected void initActionBar() {
        }

        /**
         * Together with getStubId, this names where the content goes: the first test expects the
         * update_description view to be gone and the content to sit inside the update layout.
         */
        @Override
        protected int getWrapperLayout() {
            return R.layout.activity_update;
        }

        @Override
        protected int getStubId() {
            return R.id.update_description;
        }

        @Override
        public Toolbar getToolbar() {
            return toolbar;
        }

        @Override
        public AppBarLayout getAppBar() {
            return appBar;
        }
    }

    @Test
    public void aScreenIsWrappedAndItsFragmentInjectedWithItsToolbarFlags() {
        WrappedActivity activity = Robolectric.buildActivity(WrappedActivity.class).setup().get();
        ViewGroup wrapper = (ViewGroup) activity.findViewById(R.id.update_title).getParent();
        // The app bar's parent is the activity's own content, which must be the wrapper's second
        // child.
        assertEquals(1, wrapper.indexOfChild((View) activity.getAppBar().getParent()));
        assertEquals(null, activity.findViewById(R.id.update_description));

        // Read before the fragment is added, so it can be compared once the fragment is removed.
        int before = ((AppBarLayout.LayoutParams) activity.getToolbar().getLayoutParams()).getScrollFlags();
        ScreenFragment fragment = new ScreenFragment();
        Bundle arguments = new Bundle();
        // The module travels in the arguments as a Serializable class.
        arguments.putSerializable(AbstractFragment.EXTRA_MODULE, ScreenModule.class);
        fragment.setArguments(arguments);
        // commitNow runs the add at once, so the fragment is created and injected before the
        // asserts below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();

        assertNotNull(fragment.trackingService);
        assertNotNull(fragment.errorService);
        assertSame(ScreenModule.HELPER, fragment.uiLifecycleHelper);
        // toolbar_elevation is 4dp, 4 pixels at Robolectric's default density.
        assertEquals(4f, activity.getAppBar().getElevation(), 0f);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) activity.getToolbar().getLayoutParams();
        assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS, params.getScrollFlags());

        // Removing the fragment must restore the flags the toolbar had before it was added.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(before, params.getScrollFlags());
    }

    @Test
    public void modalProgressBlocksTouchUntilTheLastModalStop() {
        WrappedActivity activity = Robolectric.buildActivity(WrappedActivity.class).setup().get();
        UiLifecycleHelper helper = new UiLifecycleHelper();
        // The helper is bound to the activity and resumed; idling the main looper runs any work
        // those calls posted.
        helper.onCreate(activity, null);
        helper.onResume(activity);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        helper.startProgress(true);
        // Two modal starts and one stop leave one modal progress open, so touches stay blocked.
        helper.startProgress(true);
        helper.stopProgress(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        int blocked = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertTrue((activity.getWindow().getAttributes().flags & blocked) != 0);
        // The last stop balances the starts and clears the flag.
        helper.stopProgress(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & blocked);
    }
}
