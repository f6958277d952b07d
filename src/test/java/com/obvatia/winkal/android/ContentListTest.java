/*
 * Drives the content list end to end against the local backend shared across tests. It covers
 * paging by scroll, refresh by menu and by pull, the error view and its retry, the bundled first
 * page when the backend is down, GIF playback in a row, and the dirty refresh icon. Requests are
 * checked through AppDriver by counting the query strings the backend recorded. Some tests switch
 * the backend's down flag, so it is reset after each test.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import backend.BackendServer;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.entities.UserContent;

import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ContentListTest {

    private static BackendServer backend() throws Exception {
        return BackendServer.shared();
    }

    @After
    public void backendUp() throws Exception {
        backend().down = false;
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageWithoutDuplicates() throws Exception {
        // On a device whose language writes other digits, the page numbers still go out as 0-9.
        java.util.Locale device = java.util.Locale.getDefault();
        // The original default is kept and restored in finally, so later tests do not run under
        // Arabic.
        java.util.Locale.setDefault(new java.util.Locale("ar"));
        try {
            final UserContentListActivity list = AppDriver.launch(null, 10);
            final int before = list.getListAdapter().getCount();
            ListView view = list.getListView();
            AbsListView.OnScrollListener listener = shadowOf(view).getOnScrollListener();
            // The first visible row before - 3 plus 3 visible rows equals the total, which puts
            // the end of the list in view. With 10 rows, that is first 7, 3 visible, total 10.
            listener.onScroll(view, before - 3, 3, before);
            Await.until(() -> list.getListAdapter().getCount() >= before + 10);
            // Page 2 of size 10 must have been asked for; AppDriver.count scans every recorded
            // request.
            assertTrue(AppDriver.count("page.page=2&page.size=10") > 0);
            List<String> ids = AppDriver.ids(list);
            // A set of ids as large as the list shows that no content appears twice.
            assertEquals(ids.size(), new HashSet<String>(ids).size());
        } finally {
            java.util.Locale.setDefault(device);
        }
    }

    @Test
    public void refreshActionReloadsTheFirstPage() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        // The refresh header is out of sight: the newest row is the first one seen, and again
        // once the new page is in.
        final ListView view = list.getListView();
        // Draining the looper lets the list lay out before its first visible row is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(list.getListAdapter().getItem(0), view.getItemAtPosition(view.getFirstVisiblePosition()));
        final int requests = backend().requests.size();
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_refresh));
        // Only the first request after the click is checked. The trailing & keeps page.page=10 and
        // the like from matching.
        Await.until(() -> backend().requests.size() > requests && backend().requests.get(requests).contains("page.page=1&"));
        Await.until(() -> !list.userContentsDataList.isRefreshing() && list.getListAdapter().getCount() >= 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(list.getListAdapter().getItem(0), view.getItemAtPosition(view.getFirstVisiblePosition()));

        // The next load after a refresh asks for the second page.
        list.userContentsDataList.load();
        Await.until(() -> list.getListAdapter().getCount() >= 20);
        assertEquals(20, new HashSet<String>(AppDriver.ids(list)).size());
    }

    @Test
    public void pullingTheListDownFromItsTopReloadsTheFirstPage() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        final int requests = AppDriver.count("page.page=1&");
        ListView view = list.getListView();
        // Laying out the view gives it a size, so the touch events land inside it.
        view.layout(0, 0, 480, 800);
        long now = android.os.SystemClock.uptimeMillis();
        // Down at y 10 near the top, a move to 300 and up at 400 make a downward drag that starts
        // at the list's top.
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        // The test passes only when there is a new page-1 request and the list again holds at
        // least 10 rows.
        Await.until(() -> AppDriver.count("page.page=1&") > requests && list.getListAdapter().getCount() >= 10);
    }

    @Test
    public void anEmptyListThatFailsShowsTheErrorViewAndATapRetries() throws Exception {
        backend().down = true;
        // No bundled page exists for this category, so nothing can stand in for the backend.
        final UserContentListActivity list = AppDriver.show(AppDriver.route(Uri.parse("winkal://share/animals")), 0);
        final View errorView = list.findViewById(R.id.error_view);
        Await.until(() -> errorView.getVisibility() == View.VISIBLE);

        backend().down = false;
        // A tap on the error view retries the load, now against a backend that is up.
        errorView.performClick();
        Await.until(() -> list.getListAdapter().getCount() > 0);
        assertEquals(View.GONE, errorView.getVisibility());
        UserContent first = (UserContent) list.getListAdapter().getItem(0);
        // The first row's title is the assertion's message, so a failure names the content shown.
        assertTrue(first.getTitle(), AppDriver.ids(list).size() > 0);
    }

    @Test
    public void withTheBackendDownTheBundledFirstPageShows() throws Exception {
        backend().down = true;
        UserContentListActivity list = AppDriver.launch(null, 10);
        // With the backend down, the first row of the home list comes from the bundled page, whose
        // first title is fixed.
        assertEquals("Cat ignores the new toy", ((UserContent) list.getListAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aGifRowPlaysInAWebViewOnTapAndStopsOnASecondTap() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        // -1 marks that no GIF row was found, which fails the assertion below.
        int position = -1;
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (((UserContent) list.getListAdapter().getItem(i)).getTypeConstant() == UserContent.Type.GIF) {
                position = i;
                break;
            }
        }
        assertTrue(position >= 0);
        // A null convert view makes the adapter build a fresh row, whose tag object carries the
        // web field read below.
        View row = list.getListAdapter().getView(position, null, list.getListView());
        final ViewGroup imageParent = (ViewGroup) row.findViewById(R.id.image_parent);
        imageParent.performClick();
        // The WebView loads the GIF page; when the engine reports it finished, it takes the row.
        WebView web = (WebView) field(row.getTag(), "web");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/gif.gif"));
        // onPageFinished is called directly, as the engine would call it. Only then does the
        // WebView replace the image as the first child.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(web, imageParent.getChildAt(0));

        imageParent.performClick();
        // The second tap stops playback: the holder drops its WebView and the image is back in
        // first place.
        assertNull(field(row.getTag(), "web"));
        assertEquals(row.findViewById(R.id.image), imageParent.getChildAt(0));

        // A row recycled while its GIF plays drops that GIF: the next GIF's first tap plays.
        imageParent.performClick();
        // Passing the same row as the convert view recycles it while its GIF plays. The holder
        // must drop that GIF, so the next tap starts playback again.
        list.getListAdapter().getView(position, row, list.getListView());
        imageParent.performClick();
        assertTrue(field(row.getTag(), "web") != null);
    }

    private static Object field(Object holder, String name) throws Exception {
        // getDeclaredField finds only fields declared on the holder's own class, not inherited
        // ones; setAccessible lets private fields be read.
        java.lang.reflect.Field field = holder.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(holder);
    }


    @Test
    public void theRefreshIconTurnsDirtyWhenTheBackendsFirstPageChanged() throws Exception {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        shadowOf(list).clickMenuItem(R.id.time_year);
        // Switching to the year timeline reloads the list; the title Year together with 10 rows
        // marks the load as finished.
        Await.until(() -> "Year".equals(list.getActionBar().getTitle()) && list.getListAdapter().getCount() >= 10);
        final com.obvatia.winkal.android.data.UserContentDataList data =
                ((Application) list.getApplication()).getUserContentService().getDataList();

        // Likes from other users lift the first content of the second page onto the first.
        java.net.URL second = new java.net.URL(backend().apiUrl()
                + "/contents/hot?locale=en&country=&category=fun&timeline=4&strategy=hot&version=&page.page=2&page.size=10");
        // Page 2 of the same query the list uses is read straight from the backend to find its
        // first content id.
        String page = new String(second.openStream().readAllBytes(), "UTF-8");
        String eleventh = new com.google.gson.Gson().fromJson(page, com.google.gson.JsonObject.class)
                .getAsJsonArray("content").get(0).getAsJsonObject().get("id").getAsString();
        // Each of the 15 like POSTs must answer 200; their total is what moves that content onto
        // the first page.
        for (int i = 0; i < 15; i++) {
            java.net.HttpURLConnection like = (java.net.HttpURLConnection) new java.net.URL(
                    backend().apiUrl() + "/interactions/contents/" + eleventh + "/like").openConnection();
            like.setRequestMethod("POST");
            assertEquals(200, like.getResponseCode());
        }
        // checkDirty works asynchronously, so isDirty is awaited before the icon is checked.
        data.checkDirty();
        Await.until(data::isDirty);
        android.graphics.drawable.Drawable icon = shadowOf(list).getOptionsMenu().findItem(R.id.action_refresh).getIcon();
        // The refresh action's icon must have been created from the refresh_dirty drawable.
        assertEquals(R.drawable.refresh_dirty, shadowOf(icon).getCreatedFromResId());

        // A refresh takes the new first page, which is no longer dirty.
        data.refresh();
        Await.until(() -> !data.isRefreshing());
        assertFalse(data.isDirty());
    }
}
