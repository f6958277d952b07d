/*
 * Exercises MaxAgeCachedObjectStore over a memory Cache and a Volley DiskBasedCache in a temporary
 * folder, with Gson turning values into disk entries. Writes from set reach disk asynchronously,
 * so tests poll the disk cache before relying on them. They clear the memory copy to force a read
 * from disk. Promises are settled through Await, which turns the main looper. The tests cover
 * max-age reads, dirty, removed and cleared entries, and which of several overlapping sets,
 * removes and reads wins.
 */
package com.obvatia.android.objectstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvatia.testing.Await;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObjectStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gson needs the full generic type to rebuild a List<String> from disk; a raw List.class would
     * not carry the element type.
     */
    private static final Type LIST = new TypeToken<List<String>>() {}.getType();
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = folder.newFolder("cache");
        // Robolectric's clock starts near zero; entries are stamped with it.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1));
    }

    /**
     * Set by store() so that written() polls the same disk cache the store writes to.
     */
    private DiskBasedCache diskCache;

    private MaxAgeCachedObjectStore store() {
        diskCache = new DiskBasedCache(dir);
        // initialize() loads the entries already in the folder, so the cache sees what was written
        // before it was built.
        diskCache.initialize();
        MaxAgeCachedObjectStore store = new MaxAgeCachedObjectStore(new Cache(), new DiskBasedCacheStorage(diskCache, new Gson()),
                new NoOpLastModifiedLoader());
        return store;
    }

    @Test
    public void storesOnDiskAndHonoursMaxAge() {
        MaxAgeCachedObjectStore store = store();
        store.set("k", Arrays.asList("a", "b"), LIST);
        written("k");

        // Without the memory copy the entry comes back from disk.
        MaxAgeCachedObjectStore other = store;
        other.clearMemoryCache();
        ObjectEntry<List<String>> entry = Await.value(other.<List<String>>get("k", LIST));
        assertEquals(Arrays.asList("a", "b"), entry.getData());
        // The overload with a maximum age of 60000 ms settles with the data itself rather than an
        // ObjectEntry.
        assertEquals(Arrays.asList("a", "b"), Await.value(other.<List<String>>get("k", LIST, 60000)));
    }

    @Test
    public void dirtyRemovedAndClearedEntriesAreGone() {
        MaxAgeCachedObjectStore store = store();
        store.set("k", Arrays.asList("a"), LIST);
        written("k");
        Await.value(store.setDirty("k"));
        // After setDirty the entry no longer passes a 1000 ms maximum-age read, so null comes
        // back.
        assertNull(Await.value(store.<List<String>>get("k", LIST, 1000)));

        store.set("r", Arrays.asList("b"), LIST);
        written("r");
        Await.value(store.remove("r"));
        assertNull(Await.value(store.<List<String>>get("r", LIST)));

        store.set("j", Arrays.asList("c"), LIST);
        written("j");
        Await.value(store.clear());
        assertNull(Await.value(store.<List<String>>get("j", LIST)));
    }

    @Test
    public void theLastSetOrRemoveOfAnIdIsWhatStays() {
        MaxAgeCachedObjectStore store = store();
        // A set then a remove: the entry does not come back once the write is done.
        store.set("r", Arrays.asList("c"), LIST);
        Await.value(store.remove("r"));
        // Two sets in a row: the second value is the one on disk.
        store.set("k", Arrays.asList("a"), LIST);
        store.set("k", Arrays.asList("b"), LIST);
        // The assertions below need both earlier sets of k to have reached disk before the memory
        // copy is dropped, and they rely on this awaited remove of an unrelated id to settle only
        // after those writes.
        Await.value(store.remove("other"));
        store.clearMemoryCache();
        assertEquals(Arrays.asList("b"), Await.value(store.<List<String>>get("k", LIST)).getData());
        assertNull(Await.value(store.<List<String>>get("r", LIST)));

        // A set while a disk read of the id is pending: the read does not replace the new value.
        store.clearMemoryCache();
        org.jdeferred.Promise<ObjectEntry<List<String>>, Throwable, Void> read = store.<List<String>>get("k", LIST);
        store.set("k", Arrays.asList("d"), LIST);
        Await.value(read);
        assertEquals(Arrays.asList("d"), store.<List<String>>getFromCache("k").getData());
    }

    /**
     * Polls until the disk cache holds the key, because set returns before its write is done.
     * Await gives up after about 20 seconds.
     */
    private void written(final String key) {
        final DiskBasedCache cache = diskCache;
        Await.until(() -> cache.get(key) != null);
    }
}
