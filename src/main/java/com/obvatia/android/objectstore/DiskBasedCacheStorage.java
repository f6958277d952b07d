/*
 * Storage backed by a Volley DiskBasedCache that holds values as UTF-8 JSON written by Gson, with
 * the entry's lastModified field holding the load date. Each operation creates a Deferred and
 * queues a Runnable on the single-worker executor; the Runnable does the disk work and settles the
 * Deferred. The caller gets that promise wrapped by AndroidDeferredManager. Each wrapped promise
 * is registered in inFlightPromises under an operation key, and an always callback removes the key
 * once it settles. Read and dirty-marking failures are logged and resolve with null, while put,
 * remove and clear failures reject.
 */
package com.obvatia.android.objectstore;

import com.android.volley.Cache.Entry;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.Promise.State;
import org.jdeferred.android.AndroidDeferredManager;
import org.jdeferred.impl.DeferredObject;

public class DiskBasedCacheStorage implements Storage {

    private static final int BACKGROUND_THREADS = 1;
    private static final String TAG = "DiskStorage";

    /**
     * Promises of operations still running, keyed by operation and id, such as "get-" + id. A
     * repeated get, remove, setDirty or clear for a pending key gets the existing promise instead
     * of scheduling another disk job; a put is always written.
     */
    Map<String, Promise<?, ?, ?>> inFlightPromises = Collections.synchronizedMap(new HashMap<String, Promise<?,?,?>>());

    /**
     * Wraps the worker's promises through when, so the callers' callbacks are not run on the disk
     * worker thread.
     */
    private AndroidDeferredManager deferredManager = new AndroidDeferredManager();
    private Executor cacheExecutor;
    DiskBasedCache diskBasedCache;
    Gson gson;

    public DiskBasedCacheStorage(DiskBasedCache diskBasedCache, Gson gson) {
        this.diskBasedCache = diskBasedCache;
        this.gson = gson;
        // One worker runs the operations in the order they were called, so a later put or remove
        // of an id always lands after an earlier one.
        cacheExecutor = Executors.newFixedThreadPool(BACKGROUND_THREADS, new ThreadFactory() {
            // Counts created threads to name them DiskStorage[1], DiskStorage[2] and so on. A
            // worker that dies from an uncaught exception is replaced under the next number.
            private int num = 0;

            @Override
            public Thread newThread(Runnable runnable) {
                num++;
                Thread t = new Thread(runnable);
                t.setName(TAG + "[" + num + "]");
                return t;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Promise<ObjectEntry<T>, Throwable, Void> get(String id, Type type) {
        // The prefix keeps operations apart, so a pending get and a pending remove of the same id
        // never share a promise.
        final String getKey = "get-" + id;
        Promise<ObjectEntry<T>, Throwable, Void> result = (Promise<ObjectEntry<T>, Throwable, Void>) inFlightPromises.get(getKey);
        if (result == null) {
            // The instance lock makes queueing a job and registering its promise one step relative
            // to the other operations. This keeps the worker's queue order in line with
            // registration.
            synchronized (this) {
                Deferred<ObjectEntry<T>, Throwable, Void> deferred = new DeferredObject<ObjectEntry<T>, Throwable, Void>();
                cacheExecutor.execute(buildGetRunnable(id, type, deferred));
                result = deferredManager.when(deferred.promise());
                inFlightPromises.put(getKey, result);
                // The always callback runs on success and on failure. It unregisters the key so
                // that the next get reads disk again instead of reusing a settled promise.
                result = result.always(new AlwaysCallback<ObjectEntry<T>, Throwable>() {
                    @Override
                    public void onAlways(State state, ObjectEntry<T> objectEntry, Throwable throwable) {
                        inFlightPromises.remove(getKey);
                    }
                });
            }
        }

        return result;
    }

    private <T> Runnable buildGetRunnable(final String id, final Type type, final Deferred<ObjectEntry<T>, Throwable, Void> deferred) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Entry entry = diskBasedCache.get(id);

                    // No stored entry resolves with null rather than rejecting, so callers see a
                    // miss, not an error.
                    if (entry == null) {
                        deferred.resolve(null);
                    } else {
                        // The bytes are decoded as UTF-8, matching the encoding in
                        // buildSetRunnable, and Gson parses them into the given type. The disk
                        // entry's lastModified becomes the load date.
                        String json = new String(entry.data, "UTF-8");
                        T object = gson.fromJson(json, type);
                        deferred.resolve(new ObjectEntry<T>(object, type, entry.lastModified));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed reading " + id, e);
                    deferred.resolve(null);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Promise<Void, Throwable, Void> put(String id, ObjectEntry<T> objectEntry) {
        final String putKey = "put-" + id;
        // Every put is written, even while an earlier put for the id is pending, so the last
        // value set is the one stored.
        Promise<Void, Throwable, Void> result;
        synchronized (this) {
            Deferred<Void, Throwable, Void> deferred = new DeferredObject<Void, Throwable, Void>();
            cacheExecutor.execute(buildSetRunnable(id, objectEntry, deferred));
            result = deferredManager.when(deferred.promise());
            // The key is registered but put never reads it back, so a second put for the id queues
            // its own write.
            inFlightPromises.put(putKey, result);
            result = result.always(new AlwaysCallback<Void, Throwable>() {
                @Override
                public void onAlways(State state, Void aVoid, Throwable throwable) {
                    inFlightPromises.remove(putKey);
                }
            });
        }
        return result;
    }

    private <T> Runnable buildSetRunnable(final String key, final ObjectEntry<T> value, final Deferred<Void, Throwable, Void> deferred) {
        return new Runnable() {
            @Override
            public void run() {
                Entry entry = new Entry();
                // The load date is stored in lastModified; get reads it back from there, and
                // setDirty overwrites it.
                entry.lastModified = value.getLastLoadDate();
                try {
                    // Only the data is serialized and the Type is not stored, so every get must
                    // supply the type again.
                    entry.data = gson.toJson(value.getData()).getBytes("UTF-8");
                    diskBasedCache.put(key, entry);
                    deferred.resolve(null);
                } catch (Exception e) {
                    deferred.reject(e);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Promise<Void, Throwable, Void> remove(String id) {
        // Only removes of the same id share a promise; the key never matches a get, put or dirty
        // key.
        final String removeKey = "remove-" + id;
        Promise<Void, Throwable, Void> result = (Promise<Void, Throwable, Void>) inFlightPromises.get(removeKey);
        if (result == null) {
            synchronized (this) {
                Deferred<Void, Throwable, Void> deferred = new DeferredObject<Void, Throwable, Void>();
                cacheExecutor.execute(buildRemoveRunnable(id, deferred));
                result = deferredManager.when(deferred.promise());
                inFlightPromises.put(removeKey, result);
                result = result.always(new AlwaysCallback<Void, Throwable>() {
                    @Override
                    public void onAlways(State state, Void aVoid, Throwable throwable) {
                        inFlightPromises.remove(removeKey);
                    }
                });
            }
        }
        return result;
    }

    private Runnable buildRemoveRunnable(final String id, final Deferred<Void, Throwable, Void> deferred) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    diskBasedCache.remove(id);
                    deferred.resolve(null);
                } catch (Exception e) {
                    deferred.reject(e);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Promise<Void, Throwable, Void> setDirty(String id) {
        // With its own prefix, a dirty-marking call shares a promise only with other dirty-marking
        // calls for the same id.
        final String dirtyKey = "dirty-" + id;
        Promise<Void, Throwable, Void> result = (Promise<Void, Throwable, Void>) inFlightPromises.get(dirtyKey);
        if (result == null) {
            synchronized (this) {
                Deferred<Void, Throwable, Void> deferred = new DeferredObject<Void, Throwable, Void>();
                cacheExecutor.execute(buildSetDirtyRunnable(id, deferred));
                result = deferredManager.when(deferred.promise());
                inFlightPromises.put(dirtyKey, result);
                result = result.always(new AlwaysCallback<Void, Throwable>() {
                    @Override
                    public void onAlways(State state, Void v, Throwable throwable) {
                        inFlightPromises.remove(dirtyKey);
                    }
                });
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Promise<Void, Throwable, Void> clear() {
        // clear uses one fixed key with no id, so concurrent clears share a single pending
        // promise.
        Promise<Void, Throwable, Void> result = (Promise<Void, Throwable, Void>) inFlightPromises.get("clear");
        if (result == null) {
            synchronized (this) {
                Deferred<Void, Throwable, Void> deferred = new DeferredObject<>();
                cacheExecutor.execute(buildClearRunnable(deferred));
                result = deferredManager.when(deferred.promise());
                inFlightPromises.put("clear", result);
                result = result.always(new AlwaysCallback<Void, Throwable>() {
                    @Override
                    public void onAlways(State state, Void aVoid, Throwable throwable) {
                        inFlightPromises.remove("clear");
                    }
                });
            }
        }
        return result;
    }

    private Runnable buildClearRunnable(final Deferred<Void, Throwable, Void> deferred) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the same worker queue, so any put queued before the clear is written
                    // first and then wiped.
                    diskBasedCache.clear();
                    deferred.resolve(null);
                } catch (Exception e) {
                    deferred.reject(e);
                }
            }
        };
    }

    private Runnable buildSetDirtyRunnable(final String id, final Deferred<Void, Throwable, Void> deferred) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Entry entry = diskBasedCache.get(id);

                    // No entry means there is nothing to mark; this resolves rather than rejects.
                    if (entry == null) {
                        deferred.resolve(null);
                    } else {
                        // A load date of 1 marks the entry as expired
                        entry.lastModified = 1;
                        // The entry is rewritten with its data intact, so the value stays readable
                        // and only its age changes. With maxAge 60000, 1 + 60000 is below any
                        // current time above 60001, so the max-age check fails.
                        diskBasedCache.put(id, entry);
                        deferred.resolve(null);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed setting dirty " + id, e);
                    deferred.resolve(null);
                }
            }
        };
    }
}
