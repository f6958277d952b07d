package com.obvatia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;

import com.obvatia.winkal.android.MainActivity;
import com.obvatia.winkal.android.UserContentListActivity;
import com.obvatia.winkal.android.entities.UserContent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the system does: MainActivity, then the screen it starts. */
public final class AppDriver {

    /**
     * The A/B group the next launch runs in (the backend's config enables ads for some groups);
     * each launch goes back to group 1, where none is enabled.
     */
    public static int group = 1;

    /** Launches MainActivity (with a link, when given) and answers the intent it starts. */
    public static Intent route(Uri link) {
        com.obvatia.winkal.android.services.PreferencesService preferences =
                ((com.obvatia.winkal.android.Application) org.robolectric.RuntimeEnvironment.getApplication()).getPreferencesService();
        // A first group is drawn now, so the app's own first draw on another thread cannot come
        // after the chosen group and replace it.
        preferences.getAb();
        preferences.setAb(group);
        group = 1;
        Intent launch = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, link);
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        final Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Ends a test's app: cancels its requests in flight and drops the FileProvider's roots, which
     * name this test's folders. AppTestRunner calls it as each test ends.
     */
    public static void endTest() throws Exception {
        if (org.robolectric.RuntimeEnvironment.getApplication() instanceof com.obvatia.winkal.android.Application)
            ((com.obvatia.winkal.android.Application) org.robolectric.RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The content list as the launch opens it, once it shows at least the given number of rows. */
    public static UserContentListActivity launch(Uri link, int rows) {
        return show(route(link), rows);
    }

    public static UserContentListActivity show(Intent intent, final int rows) {
        final UserContentListActivity list = Robolectric.buildActivity(UserContentListActivity.class, intent).setup().get();
        Await.until(() -> list.getListAdapter() != null && list.getListAdapter().getCount() >= rows);
        return list;
    }

    public static List<String> ids(UserContentListActivity list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            Object item = list.getListAdapter().getItem(i);
            if (item instanceof UserContent) ids.add(((UserContent) item).getId());
        }
        return ids;
    }

    /** How many requests the backend stand-in received that contain the text. */
    public static int count(String part) throws Exception {
        int n = 0;
        for (String request : BackendServer.shared().requests.toArray(new String[0]))
            if (request.contains(part)) n++;
        return n;
    }

    /** The last request the backend stand-in received that contains the text. */
    public static String last(String part) throws Exception {
        String last = null;
        for (String request : BackendServer.shared().requests.toArray(new String[0]))
            if (request.contains(part)) last = request;
        return last;
    }
}
