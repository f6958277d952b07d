/*
 * Tests AsyncListLoader over a real listing of the shared local backend, fetched five contents a
 * page by two ListingLoaders. The first test loads two pages and checks that a head refresh with
 * nothing new leaves the list alone. It then likes the tenth content until it tops the listing and
 * checks that a head refresh restarts the list from it. The second test starts a refresh while the
 * first load is still running and checks that only one page ends up in the list.
 */
package com.obvatia.android.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.obvatia.android.services.RequestHeadersInjector;
import com.obvatia.android.services.SecurePreferencesService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncListLoaderTest {

    /** A listing of the backend, page by page: the caller's loader over the library's. */
    static class ListingLoader extends VolleyGsonAsyncDataLoader<String, List<String>, Map<String, Object>> {
        /**
         * The next page to ask for. adaptResponse advances it after each answer, and reset and
         * setCurrentKey set it back.
         */
        private int page = 1;

        ListingLoader(RequestQueue queue, Context context, SecurePreferencesService preferences) {
            super(queue, new TypeToken<Map<String, Object>>() {}.getType(), context, preferences, new RequestHeadersInjector());
        }

        @Override
        protected String getUrl(String listing) {
            try {
                // The listing key becomes a path segment: for "hot" on page 2, this asks for
                // /contents/hot with page.page=2 and page.size=5.
                return BackendServer.shared().apiUrl() + "/contents/" + listing + "?locale=en&category=fun&timeline=0&strategy=hot&page.page=" + page + "&page.size=5";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected List<String> adaptResponse(Map<String, Object> response) {
            // Advanced on every answer it adapts, so the page count follows answers, not requests.
            page++;
            List<String> ids = new ArrayList<String>();
            for (Map<String, Object> content : (List<Map<String, Object>>) response.get("content"))
                ids.add((String) content.get("id"));
            return ids;
        }

        @Override
        public void reset() {
            page = 1;
        }

        @Override
        public void setCurrentKey(String key) {
            // One listing a loader: the page that follows the head is the second.
            page = 2;
        }
    }

    private static AsyncListLoader<String, String> loader() {
        Context context = RuntimeEnvironment.getApplication();
        TrackingService tracking = new TrackingService(context, "UA-test");
        SecurePreferencesService preferences = new SecurePreferencesService(context, tracking, "k", false);
        RequestQueue queue = OfflineVolley.newRequestQueue(context, new File(context.getCacheDir(), "volley"));
        // Both loaders share one queue and take "hot" as their key.
        return new AsyncListLoader<String, String>("hot",
                new ListingLoader(queue, context, preferences), new ListingLoader(queue, context, preferences));
    }

    @Test
    public void pagesAccumulateAndAChangedHeadReplacesTheList() throws Exception {
        final AsyncListLoader<String, String> loader = loader();
        final int[] refreshed = new int[1];
        loader.addListRefreshedListener(() -> refreshed[0]++);

        loader.loadIfEmpty();
        Await.until(() -> loader.getList().size() == 5 && !loader.isLoading());
        loader.loadMore();
        Await.until(() -> loader.getList().size() == 10 && !loader.isLoading());
        // Ten distinct ids show that the second page repeated none of the first.
        assertEquals(10, new HashSet<String>(loader.getList()).size());

        // Nothing changed: the head refresh keeps the list.
        loader.refreshHead();
        // Gives a late answer time to arrive; idling the main looper then runs any listener call
        // it posted.
        Thread.sleep(300);
        Await.until(() -> !loader.isLoading());
        shadowIdle();
        assertEquals(0, refreshed[0]);

        // Likes put the tenth content first: the head changed, the list restarts from it.
        String tenth = loader.getList().get(9);
        // The listing's first page with a single item, so its only content is the listing's top.
        String head = BackendServer.shared().apiUrl() + "/contents/hot?locale=en&category=fun&timeline=0&strategy=hot&page.page=1&page.size=1";
        // Likes the tenth content until it heads the listing, at most 100 times. The quotes keep
        // an id from matching a longer one.
        for (int i = 0; i < 100 && !new String(new URL(head).openStream().readAllBytes(), "UTF-8").contains("\"" + tenth + "\""); i++) {
            HttpURLConnection like = (HttpURLConnection) new URL(BackendServer.shared().apiUrl() + "/interactions/contents/" + tenth + "/like").openConnection();
            like.setRequestMethod("POST");
            assertEquals(200, like.getResponseCode());
        }
        loader.refreshHead();
        // The changed head replaces the list with one page of five, starting from the new top.
        Await.until(() -> refreshed[0] == 1);
        assertEquals(tenth, loader.getList().get(0));
        assertEquals(5, loader.getList().size());
        assertTrue(!loader.isLoading());
    }

    @Test
    public void aRefreshWhileLoadingDropsTheOldAnswer() throws Exception {
        final AsyncListLoader<String, String> loader = loader();
        loader.loadIfEmpty();
        // Called right after loadIfEmpty, while that first load is still running.
        loader.refresh();
        Await.until(() -> loader.getList().size() >= 5 && !loader.isLoading());
        Thread.sleep(300);
        shadowIdle();
        // Still five after waiting: the first load's answer added no second copy.
        assertEquals(5, loader.getList().size());
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
