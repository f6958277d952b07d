/*
 * Tests CachedRequestService and its parts against the shared local backend, judging each case by
 * the requests the backend logged. Each test builds a service over a Volley queue and an object
 * store backed by a disk cache. The first test walks the strategies in turn. REMOTE fetches from
 * the backend, LOCAL and LOCAL_OR_REMOTE answer from the stored copy, REFRESH fetches again, and a
 * POST goes out through the request queue. The other tests check that LOCAL_AND_REMOTE gives an
 * expired stored copy before the backend's answer, and that the asset-backed disk cache maps a url
 * to a bundled file.
 */
package com.obvatia.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvatia.android.activities.LoadingIndicator;
import com.obvatia.android.dataloader.OfflineVolley;
import com.obvatia.android.objectstore.DiskBasedCacheStorage;
import com.obvatia.android.objectstore.MaxAgeCachedObjectStore;
import com.obvatia.android.objectstore.NoOpLastModifiedLoader;
import com.obvatia.android.services.AbstractService.Strategy;
import com.obvatia.android.services.SecurePreferencesService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class CachedRequestServiceTest {

    /**
     * Gson needs the full generic type, captured by the anonymous TypeToken subclass, to parse
     * answers into maps.
     */
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    /**
     * The open progress count is held in an array so the anonymous indicator can change it. Each
     * start adds one and each stop takes one away, so 0 means every start was stopped.
     */
    private final int[] progress = new int[1];
    private PromiseRequestQueue promises;

    private CachedRequestService service(Context context) {
        TrackingService tracking = new TrackingService(context, "UA-test");
        SecurePreferencesService preferences = new SecurePreferencesService(context, tracking, "key", false);
        RequestQueue queue = OfflineVolley.newRequestQueue(context, new File(context.getCacheDir(), "volley"));
        LoadingIndicator indicator = new LoadingIndicator() {
            public void startProgress() { progress[0]++; }
            public void startProgress(boolean modal) { progress[0]++; }
            public void stopProgress() { progress[0]--; }
            public void stopProgress(boolean modal) { progress[0]--; }
        };
        com.android.volley.toolbox.DiskBasedCache disk = new com.android.volley.toolbox.DiskBasedCache(new File(context.getCacheDir(), "objects"));
        // DiskBasedCache reads its index from disk in initialize, which must run before the cache
        // is used.
        disk.initialize();
        MaxAgeCachedObjectStore store = new MaxAgeCachedObjectStore(new com.obvatia.android.objectstore.Cache(),
                new DiskBasedCacheStorage(disk, new Gson()), new NoOpLastModifiedLoader());
        // Kept in a field so the first test can send a POST without going through the service.
        promises = new PromiseRequestQueue(queue, new CookiesGsonRequestFactory(context, tracking, preferences, indicator));
        CachedRequestService service = new CachedRequestService(promises, store);
        // The first test expects answers fetched under REMOTE to be found by the LOCAL strategies
        // afterwards.
        service.setPopulateObjectStore(true);
        return service;
    }

    private static int requests(String url) throws Exception {
        return requests(url, "GET ");
    }

    /**
     * Counts log entries that begin with the method and path, as in "GET /api/contents/c003".
     * Because this is a prefix match, the same path with a query string also counts. The log is
     * copied to an array before it is walked.
     */
    private static int requests(String url, String method) throws Exception {
        int n = 0;
        for (String request : BackendServer.shared().requests.toArray(new String[0]))
            if (request.startsWith(method + url)) n++;
        return n;
    }

    @Test
    public void strategiesCombineTheStoreAndTheBackend() throws Exception {
        CachedRequestService service = service(RuntimeEnvironment.getApplication());
        String url = BackendServer.shared().apiUrl() + "/contents/c003";
        String path = "/api/contents/c003";
        // The backend is shared, so earlier requests may already be logged; counts are taken
        // relative to this one.
        int before = requests(path);

        Map<String, Object> remote = Await.value(service.<Map<String, Object>>getWithStrategy(Strategy.REMOTE, url, MAP, 60000));
        assertEquals("c003", remote.get("id"));
        assertEquals(before + 1, requests(path));
        assertEquals(0, progress[0]);

        // The answer was stored: the local strategies answer without the backend.
        assertEquals("c003", Await.value(service.<Map<String, Object>>getWithStrategy(Strategy.LOCAL, url, MAP, 60000)).get("id"));
        assertEquals("c003", Await.value(service.<Map<String, Object>>getWithStrategy(Strategy.LOCAL_OR_REMOTE, url, MAP, 60000)).get("id"));
        assertEquals(before + 1, requests(path));

        // REFRESH asks the backend even though the stored copy is well inside its 60000 ms.
        assertEquals("c003", Await.value(service.<Map<String, Object>>getWithStrategy(Strategy.REFRESH, url, MAP, 60000)).get("id"));
        assertEquals(before + 2, requests(path));

        // A write goes out with its own method.
        int likes = requests("/api/interactions/contents/c003/like", "POST ");
        Map<String, Object> liked = Await.value(promises.<Map<String, Object>>runRequest(com.android.volley.Request.Method.POST,
                BackendServer.shared().apiUrl() + "/interactions/contents/c003/like", MAP));
        assertTrue(liked.containsKey("likes"));
        assertEquals(likes + 1, requests("/api/interactions/contents/c003/like", "POST "));
    }

    @Test
    public void localAndRemoteGivesAnExpiredStoredCopyThenTheBackendsAnswer() throws Exception {
        CachedRequestService service = service(RuntimeEnvironment.getApplication());
        String url = BackendServer.shared().apiUrl() + "/contents/c004";
        // Stored straight into the service under an id that the backend would not give.
        service.set(url, java.util.Collections.singletonMap("id", "stored"), MAP);
        // Older than the 1 ms it may be.
        Thread.sleep(10);

        final java.util.List<Object> ids = new java.util.concurrent.CopyOnWriteArrayList<Object>();
        // With a maximum age of 1 ms the stored copy has expired. The done callback must run once
        // for it and once for the backend's answer.
        service.<Map<String, Object>>getWithStrategy(Strategy.LOCAL_AND_REMOTE, url, MAP, 1)
                .done(result -> ids.add(result.get("id")));
        Await.until(() -> ids.size() >= 2);
        assertEquals(java.util.Arrays.asList("stored", "c004"), ids);
    }

    @Test
    public void theDiskCacheFallsBackToTheBundledAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // For ".../contents/hot?locale=es&country=", group 1 is "hot" and group 2 is "es", which
        // gives the asset "contents/hot_es__fun.json".
        AssetsLoader assets = new AssetsLoader(context, Pattern.compile(".*/contents/([^?]+)\\?locale=([^&]*).*"), "contents/$1_$2__fun.json");
        AssetsLoaderDiskBasedCache cache = new AssetsLoaderDiskBasedCache(new File(context.getCacheDir(), "assets"), assets);
        cache.initialize();
        Cache.Entry entry = cache.get("http://shareapp.example/api/contents/hot?locale=es&country=");
        assertTrue(new String(entry.data).contains("\"Gato ignora el juguete nuevo\""));
        // The entry carries a header marking it as served offline.
        assertEquals("true", entry.responseHeaders.get("X-OfflineRequest"));
        // The de url maps to "contents/hot_de__fun.json", and the test expects no entry for it.
        assertEquals(null, cache.get("http://shareapp.example/api/contents/hot?locale=de&country="));
    }
}
