/*
 * Exercises search from two sides: search intents delivered to the content list, and the
 * suggestion provider queried as the system would query it. The list tests wait on the adapter or
 * the latest toast, since results are checked only once they show up, and back is expected to
 * bring the full list again. The provider test goes through queryOffMainThread, sets the shared
 * backend's down flag for one query and restores it in finally, then checks that unknown URIs and
 * inserts are refused.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.data.UserContentProvider;
import com.obvatia.winkal.android.entities.UserContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SearchTest {

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    @Test
    public void aSearchIntentShowsTheResultsAndBackClearsIt() {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        list.onNewIntent(search("cat"));
        Await.until(() -> list.getListAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++)
            assertTrue(((UserContent) list.getListAdapter().getItem(i)).getTitle().toLowerCase().contains("cat"));
        assertEquals("Search result", list.getActionBar().getTitle());
        assertEquals("cat", list.getActionBar().getSubtitle());

        list.onBackPressed();
        Await.until(() -> list.getListAdapter().getCount() >= 10);
    }

    @Test
    public void aSearchWithoutResultsSaysSo() {
        final UserContentListActivity list = AppDriver.launch(null, 10);
        list.onNewIntent(search("zzzz"));
        Await.until(() -> "No results".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getListAdapter().getCount());
    }

    @Test
    public void theProviderSuggestsMatchingTitlesFromTheBackend() throws Exception {
        AppDriver.route(null);
        // The query text is the last path segment after the suggestion path, with a limit of 5;
        // the same text is passed again as the selection argument.
        Uri uri = Uri.parse("content://" + UserContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/dog")
                .buildUpon().appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "5").build();
        final UserContentProvider provider = Robolectric.setupContentProvider(UserContentProvider.class, UserContentProvider.AUTHORITY);
        // The system asks from a binder thread; the answer arrives through the main looper.
        Cursor cursor = queryOffMainThread(provider, uri, "dog");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Dog learns to open the fridge", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

        // A one-character query returns no rows, although "dog" starts with it.
        Cursor none = queryOffMainThread(provider, uri, "d");
        assertEquals(0, none.getCount());
        cursor.close();
        none.close();

        // A backend error is reported and leaves the suggestions empty (a query not answered
        // before, so no cached answer stands in).
        backend.BackendServer.shared().down = true;
        try {
            Cursor failed = queryOffMainThread(provider, uri.buildUpon().path(SearchManager.SUGGEST_URI_PATH_QUERY + "/fox").build(), "fox");
            assertEquals(0, failed.getCount());
            failed.close();
            java.util.List<java.util.Map<String, String>> hits = com.google.android.gms.analytics.GoogleAnalytics
                    .a(RuntimeEnvironment.getApplication()).a("UA-00000000-1").getHits();
            assertEquals("Service unavailable", hits.get(hits.size() - 1).get("&ea"));
        } finally {
            // The flag lives on the shared server object, so clearing it in finally keeps a failed
            // assertion from leaving later tests with a backend that is down.
            backend.BackendServer.shared().down = false;
        }
        try {
            provider.query(Uri.parse("content://" + UserContentProvider.AUTHORITY + "/other"), null, null, new String[]{"dog"}, null);
            // fail() throws an AssertionError, which the catch below does not take, so the test
            // fails if no exception is raised.
            org.junit.Assert.fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            provider.insert(uri, new android.content.ContentValues());
            org.junit.Assert.fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * Runs the query on a new thread and waits with Await until the thread ends; Thread.join would
     * park the test thread while the answer still has to come through the main looper. The array
     * carries the cursor out of the lambda, which can only capture effectively final locals, and
     * the thread's end, seen through isAlive, makes its write visible here.
     */
    private static Cursor queryOffMainThread(final UserContentProvider provider, final Uri uri, final String query) throws Exception {
        final Cursor[] result = new Cursor[1];
        Thread binder = new Thread(() -> result[0] = provider.query(uri, null, null, new String[]{query}, null));
        binder.start();
        Await.until(() -> !binder.isAlive());
        return result[0];
    }
}
