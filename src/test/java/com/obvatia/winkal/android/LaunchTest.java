/*
 * Checks app start and the content list's lifecycle. MainActivity starts the content list and
 * finishes, and the list loads its first page of contents. It then brings a second list forward
 * before the first is destroyed. The UI lifecycle helper must stay bound to the second list and
 * report the app as in the foreground.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.obvatia.testing.Await;
import com.obvatia.testing.AppTestRunner;
import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Gets the shared test backend before each test, so the backend exists before any activity
        // starts.
        BackendServer.shared();
    }

    @Test
    public void launchShowsTheSplashThenTheContentList() {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the started intent once it appears.
        Await.until(() -> (started[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(UserContentListActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(main.get().isFinishing());

        // The list is built from the exact intent MainActivity started, so it gets the same
        // extras.
        final ActivityController<UserContentListActivity> first = Robolectric.buildActivity(UserContentListActivity.class, started[0]).setup();
        final UserContentListActivity list = first.get();
        // The adapter can still be null before the first page arrives, hence the null check.
        Await.until(() -> list.getListAdapter() != null && list.getListAdapter().getCount() >= 10);
        ListAdapter adapter = list.getListAdapter();
        assertTrue(adapter.getItem(0) instanceof com.obvatia.winkal.android.entities.UserContent);

        // A new list comes forward before the old one is destroyed: the new one keeps the dialogs.
        first.pause();
        // The second list is created after the first is paused but before it stops, the order
        // Android uses when a new activity comes forward.
        UserContentListActivity second = Robolectric.buildActivity(UserContentListActivity.class, started[0]).setup().get();
        // Stopping and destroying the first list must not unbind the helper from the second.
        first.stop().destroy();
        UiLifecycleHelper helper = ((Application) list.getApplication()).getUiLifecycleHelper();
        assertEquals(second, helper.getActivity());
        assertTrue(helper.appIsOnForeground());
    }
}
