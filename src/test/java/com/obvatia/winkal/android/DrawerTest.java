/*
 * Drives the content list's navigation drawer: the timeline and locale menu items, the drawer's
 * nested sub-lists, and the menu and back keys. Clicks and key events go through the activity and
 * its Robolectric shadow. Results are read from the action bar title, the checked menu item and
 * the last hot-list request AppDriver recorded. The settle helper runs the drawer's slide
 * animation frame by frame until the drawer reaches the wanted state.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DrawerTest {

    @Test
    public void timelineAndLocaleItemsRefreshTheListWithTheirValues() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(list).clickMenuItem(R.id.time_Week));
        Await.until(() -> "Week".equals(list.getActionBar().getTitle()));
        // The Week item sends timeline=2, the same value a week link sends.
        assertTrue(AppDriver.last("GET /api/contents/hot").contains("timeline=2&"));
        assertTrue(shadowOf(list).getOptionsMenu().findItem(R.id.time_Week).isChecked());

        assertTrue(shadowOf(list).clickMenuItem(R.id.pref_locale_es_ES));
        Await.until(() -> shadowOf(list).getOptionsMenu().findItem(R.id.pref_locale_es_ES).isChecked());
        // Here the locale goes out as a query parameter, bounded by "&".
        assertTrue(AppDriver.last("GET /api/contents/hot").contains("locale=es&"));
    }

    @Test
    public void everyRowOfTheDrawersSubListsShowsAndATapOnMonthWorks() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        ListView drawer = (ListView) list.findViewById(R.id.left_drawer);
        // Robolectric runs no layout pass here, so the test measures and lays out the drawer at a
        // fixed 280 by 4000 pixels to create its rows as child views.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 280, 4000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Only children that are themselves ListViews count as sub-lists. Plain rows are
            // skipped.
            if (!(drawer.getChildAt(i) instanceof ListView)) continue;
            ListView sub = (ListView) drawer.getChildAt(i);
            // The last row lies wholly inside its sub-list.
            assertEquals(sub.getCount() - 1, sub.getLastVisiblePosition());
            assertTrue(sub.getChildAt(sub.getChildCount() - 1).getBottom() <= sub.getHeight());
            // The child index p is used as the adapter position. That matches only because the
            // sub-list shows every row starting from position 0, as the checks above ensure.
            for (int p = 0; p < sub.getCount(); p++)
                if (sub.getItemAtPosition(p) instanceof MenuItem && ((MenuItem) sub.getItemAtPosition(p)).getItemId() == R.id.time_month)
                    sub.performItemClick(sub.getChildAt(p), p, p);
        }
        // Tapping the month item sets the title to Month.
        Await.until(() -> "Month".equals(list.getActionBar().getTitle()));
    }

    @Test
    public void theMenuKeyTogglesTheDrawerAndBackClosesItThenClearsTheCategory() throws Exception {
        // Routes a category link and shows its intent, so the list starts with the sports category
        // as its title.
        final UserContentListActivity list = AppDriver.show(AppDriver.route(android.net.Uri.parse("winkal://share/sports")), 1);
        assertEquals("sports", list.getActionBar().getTitle());
        DrawerLayout drawer = (DrawerLayout) list.findViewById(R.id.drawer_layout);
        View menu = list.findViewById(R.id.left_drawer);

        // The first menu key opens the drawer and the second closes it. Each press is settled
        // before the next.
        list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(drawer, menu, true);
        list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(drawer, menu, false);

        list.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(drawer, menu, true);
        // Back with the drawer open only closes the drawer, and the activity keeps running.
        list.onBackPressed();
        settle(drawer, menu, false);
        assertFalse(list.isFinishing());

        // A second back clears the category. The test waits for the reload, whose request carries
        // category=fun, and for at least 10 rows.
        list.onBackPressed();
        Await.until(() -> AppDriver.last("GET /api/contents/hot").contains("category=fun&") && list.getListAdapter().getCount() >= 10);
        assertFalse(list.isFinishing());
        // With nothing left to undo, the third back finishes the activity.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    /** The drawer slides as it draws: each frame moves it on until it is open or closed. */
    private static void settle(final DrawerLayout drawer, final View menu, final boolean open) {
        // Each poll advances the animation by one computeScroll step. Checking both open and
        // visible means a drawer still sliding does not count as settled.
        Await.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(menu) == open && drawer.isDrawerVisible(menu) == open;
        });
    }
}
