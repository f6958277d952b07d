/*
 * Serves GET requests from a max-age object store, with a remote request queue as fallback, and
 * picks between local and remote reads by a strategy. getWithStrategy maps each strategy to one of
 * the read methods. Those read the store first and call getRemote when the store yields null.
 * getRemote runs the request and writes the result back to the store or to its memory cache,
 * depending on two flags. Each read method creates its own jdeferred Deferred and settles it from
 * callbacks on the store and request promises. Most entry points reject non-GET parameters through
 * validateMethodGet before any work starts.
 */
package com.obvatia.android.cache;

import com.android.volley.Request;
import com.obvatia.android.objectstore.MaxAgeCachedObjectStore;
import com.obvatia.android.objectstore.ObjectEntry;
import com.obvatia.android.services.AbstractService;
import com.obvatia.android.services.DoubleDeferredObject;

import java.lang.reflect.Type;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.ProgressCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class CachedRequestService {

    private static final String TAG = "CachedRequestService";

    /**
     * Shared by every method, both for age-checked reads and for the persistent and in-memory
     * writes made after remote fetches.
     */
    MaxAgeCachedObjectStore objectStore;

    private PromiseRequestQueue promiseRequestQueue;


    /**
     * When true, getRemote persists each remote result with set. It starts false and only changes
     * through setPopulateObjectStore.
     */
    boolean populateObjectStore = false;
    /**
     * Consulted only when populateObjectStore is false. It then makes getRemote write results to
     * the memory cache with setInCache. No setter exists, so it stays true unless changed from
     * within the package.
     */
    boolean updatedMemoryCacheInStore = true;


    public CachedRequestService(PromiseRequestQueue promiseRequestQueue, MaxAgeCachedObjectStore objectStore) {
        this.promiseRequestQueue = promiseRequestQueue;
        this.objectStore = objectStore;
    }

    /**
     * Wraps the url and type in a GET parameter, so the validation in the overload below always
     * passes.
     */
    public <T> Promise<T, Throwable, Void> getWithStrategy(AbstractService.Strategy strategy, String url, Type type, long maxAge) {
        PromiseRequestQueue.RequestParameter param = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return getWithStrategy(strategy, param, maxAge);
    }

    public void setPopulateObjectStore(boolean populateObjectStore) {
        this.populateObjectStore = populateObjectStore;
    }

    /**
     * A non-GET parameter throws IllegalArgumentException synchronously, and an unknown strategy
     * throws RuntimeException, instead of returning a rejected promise. The casts to Promise<T,
     * ...> are unchecked, so a wrong T surfaces only where the caller uses the value.
     */
    public <T> Promise<T, Throwable, Void> getWithStrategy(AbstractService.Strategy strategy, final PromiseRequestQueue.RequestParameter params, final long maxAge) {
        Promise<T, Throwable, Void> promise;

        validateMethodGet(params);

        switch (strategy) {
            case REFRESH:
                // The read in get starts only after the setDirty promise resolves. If setDirty
                // fails, the piped promise is rejected with that failure and no read or remote
                // request happens.
                promise = (Promise<T, Throwable, Void>) setCacheDirty(params.getUrl())
                        .then(new DonePipe() {
                            @Override
                            public Promise pipeDone(Object result) {
                                return get(params, maxAge);
                            }
                        });
                break;
            case REMOTE:
                promise = get(params, maxAge);
                break;

            case LOCAL_OR_REMOTE:
                promise = getLocalAndRefreshCacheIfExpired(params, maxAge);
                break;

            case LOCAL_AND_REMOTE:
                // Each value the wrapper reports through its data listener is passed to resolve,
                // and the wrapper's done result is ignored. The returned promise therefore depends
                // on that listener, while a failure rejects it.
                final DoubleDeferredObject<T> doubleDeferredObject = new DoubleDeferredObject<>();
                RefreshPromiseWrapper<T, Throwable> localPromise = getLocalWithRefresh(params, maxAge);
                localPromise.data(new RefreshPromiseWrapper.Listener() {
                    @Override
                    public void onData(Object data) {
                        doubleDeferredObject.resolve((T) data);
                    }
                })
                        .done(new DoneCallback<T>() {
                            @Override
                            public void onDone(T result) {
                                // not caring
                            }
                        })
                        .fail(new FailCallback<Throwable>() {
                            @Override
                            public void onFail(Throwable result) {
                                doubleDeferredObject.reject(result);

                            }
                        });
                promise = doubleDeferredObject.promise();
                break;

            case LOCAL:
                // Only the store is read. maxAge is ignored and nothing is fetched remotely, so
                // the promise can resolve with null when nothing is stored.
                promise = getLocal(params.getUrl(), params.getType());
                break;

            case LOCAL_XOR_REMOTE:
                // Keeps any stored entry regardless of age and goes remote only when no entry
                // exists.
                promise = getLocalAndRefreshCacheIfMissing(params, maxAge);
                break;
            default:
                throw new RuntimeException("Unhandled strategy: " + strategy);

        }

        return promise;
    }

    /**
     * Returns null when the memory cache has no entry for the url. The cast to T is unchecked.
     */
    public <T> T getFromMemoryCache(String url) {
        ObjectEntry<T> cacheObject = objectStore.getFromCache(url);
        return (cacheObject == null) ? null : cacheObject.getData();
    }

    public <T> void setInMemoryCache(String url, T data) {
        objectStore.setInCache(url, data);
    }

    public <T> void set(String url, T data, Type type) {
        objectStore.set(url, data, type);
    }

    public <T> Promise<T, Throwable, Void> get(String url, Type type, long maxAge) {
        PromiseRequestQueue.RequestParameter param = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return get(param, maxAge);
    }

    /**
     * The store read honours maxAge. A null result, whether missing or too old, leads to one
     * remote fetch whose outcome settles the promise. A failure of the store read rejects the
     * promise without trying remote.
     */
    public <T> Promise<T, Throwable, Void> get(final PromiseRequestQueue.RequestParameter params, final long maxAge) {
        validateMethodGet(params);

        final Deferred<T, Throwable, Void> deferred = new DeferredObject<>();


        final String url = params.getUrl();
        final Type type = params.getType();

        objectStore.<T>get(url, type, maxAge)
                .then(new DoneCallback<T>() {
                    @Override
                    public void onDone(T data) {
                        if (data == null) { // get remote

                            // A new GET parameter is built from only url and type, so anything
                            // else carried in params is not passed to the remote request here,
                            // unlike getWithProgress, which reuses params.
                            CachedRequestService.this.<T>getRemote(new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type))
                                    .done(new DoneCallback<T>() {
                                        @Override
                                        public void onDone(T result) {
                                            deferred.resolve(result);
                                        }
                                    })
                                    .fail(new FailCallback<Throwable>() {
                                        @Override
                                        public void onFail(Throwable result) {
                                            deferred.reject(result);
                                        }
                                    });

                        } else {
                            deferred.resolve(data);
                        }
                    }
                }, new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        deferred.reject(result);
                    }
                });
        return deferred.promise();
    }

    /**
     * Get always from remote. Stores the result in the object store if {@link #populateObjectStore},
     * otherwise in the memory cache if {@link #updatedMemoryCacheInStore}.
     */
    public <T> Promise<T, Throwable, Void> getRemote(String url, Type type) {
        PromiseRequestQueue.RequestParameter param = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return getRemote(param);
    }

    /**
     * The promise returned by done is the request promise itself. The store-write callback is
     * registered first, so the cache is updated before callbacks that callers add later run. A
     * null result is written like any other.
     */
    public <T> Promise<T, Throwable, Void> getRemote(final PromiseRequestQueue.RequestParameter params) {
        validateMethodGet(params);

        final String url = params.getUrl();
        final Type type = params.getType();

        return promiseRequestQueue.<T>runRequest(params)
                .done(new DoneCallback<T>() {
                    @Override
                    public void onDone(T result) {
                        // For example, populateObjectStore=true persists the result. false with
                        // updatedMemoryCacheInStore=true writes only the memory cache. Both false
                        // skips caching entirely.
                        if (populateObjectStore) {
                            objectStore.set(url, result, type);
                        } else if (updatedMemoryCacheInStore) {
                            objectStore.setInCache(url, result, type);
                        }
                    }
                });
    }


    /**
     * No maxAge is passed, so any stored entry's data is returned. A missing entry maps to null
     * rather than a failure.
     */
    public <T> Promise<T, Throwable, Void> getLocal(final String url, final Type type) {
        return objectStore.<T>get(url, type)
                .then(new DoneFilter<ObjectEntry<T>, T>() {
                    @Override
                    public T filterDone(ObjectEntry<T> entry) {
                        return (entry == null) ? null : entry.getData();
                    }
                });
    }


    public <T> Promise<T, Throwable, T> getWithProgress(final String url, final Type type, final long maxAge) {
        PromiseRequestQueue.RequestParameter param = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return getWithProgress(param, maxAge);
    }

    /**
     * Store progress values, of type T, are forwarded as progress, so a caller can show cached
     * data before the final value. The final value comes from the store, or from getRemote with
     * the original params when the store's done value is null.
     */
    public <T> Promise<T, Throwable, T> getWithProgress(final PromiseRequestQueue.RequestParameter params, final long maxAge) {
        validateMethodGet(params);

        final Deferred<T, Throwable, T> deferred = new RememberProgressDeferred<>();

        final String url = params.getUrl();
        final Type type = params.getType();

        objectStore.<T>get(url, type, maxAge)
                .progress(new ProgressCallback<T>() {
                    @Override
                    public void onProgress(T progress) {
                        // Relays each progress value unchanged, letting getLocalWithRefresh and
                        // the LOCAL_AND_REMOTE strategy see the stored data early.
                        deferred.notify(progress);
                    }
                })
                .then(new DoneCallback<T>() {
                    @Override
                    public void onDone(T data) {
                        if (data == null) { // get remote

                            CachedRequestService.this.<T>getRemote(params)
                                    .done(new DoneCallback<T>() {
                                        @Override
                                        public void onDone(T result) {
                                            deferred.resolve(result);
                                        }
                                    })
                                    .fail(new FailCallback<Throwable>() {
                                        @Override
                                        public void onFail(Throwable result) {
                                            deferred.reject(result);
                                        }
                                    });

                        } else {
                            deferred.resolve(data);
                        }
                    }
                }, new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        deferred.reject(result);
                    }
                });

        return deferred.promise();
    }

    /**
     * Get the info from the local store. Data delivered by the store as progress resolves the
     * promise right away. If the store has no data, the info is retrieved from remote, which also
     * refreshes the cache, and resolves the promise only if it is still pending. To get
     * the newest data use {@link #getFromMemoryCache(String)}.
     */
    public <T> Promise<T, Throwable, Void> getLocalAndRefreshCacheIfExpired(String url, Type type, long maxAge) {
        PromiseRequestQueue.RequestParameter param = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return getLocalAndRefreshCacheIfExpired(param, maxAge);
    }

    /**
     * Same as {@link #getLocalAndRefreshCacheIfExpired(String, Type, long)} but with custom param handling
     */
    public <T> Promise<T, Throwable, Void> getLocalAndRefreshCacheIfExpired(final PromiseRequestQueue.RequestParameter params, final long maxAge) {
        // Unlike the other params-taking reads, this one does not call validateMethodGet.
        final Deferred<T, Throwable, Void> deferred = new DeferredObject<>();

        final String url = params.getUrl();
        final Type type = params.getType();

        objectStore.<T>get(url, type, maxAge)
                .progress(new ProgressCallback<T>() {
                    @Override
                    public void onProgress(T progress) {
                        // The first progress value settles the returned promise at once. The
                        // store's done callback still runs, so a remote fetch can happen
                        // afterwards and only refreshes the cache through getRemote.
                        deferred.resolve(progress);
                    }
                })
                .then(new DoneCallback<T>() {
                    @Override
                    public void onDone(T data) {

                        // Every settle call below checks isPending because progress may already
                        // have resolved the deferred, and jdeferred throws IllegalStateException
                        // when resolving or rejecting a settled deferred.
                        if (data == null) { // get remote

                            CachedRequestService.this.<T>getRemote(params)
                                    .fail(new FailCallback<Throwable>() {
                                        @Override
                                        public void onFail(Throwable result) {
                                            // A remote failure after progress already delivered
                                            // data is dropped, and the caller keeps the earlier
                                            // value.
                                            if (deferred.isPending())
                                                deferred.reject(result);
                                        }
                                    })
                                    .done(new DoneCallback<T>() {
                                        @Override
                                        public void onDone(T result) {
                                            if (deferred.isPending())
                                                deferred.resolve(result);
                                        }
                                    });

                        } else {
                            // Reached when the store's final value is non-null. It is used only if
                            // no progress value came first.
                            if (deferred.isPending())
                                deferred.resolve(data);
                        }
                    }
                }, new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        if (deferred.isPending())
                            deferred.reject(result);
                    }
                });
        return deferred.promise();
    }


    /**
     * Get the info from the local store, if the info is in the local store and it's expired, it is returned as it is
     * so only data will be returned, if its not available in local it will be fetched from remote.
     */
    public <T> Promise<T, Throwable, Void> getLocalAndRefreshCacheIfMissing(String url, Type type, final long maxAge) {
        PromiseRequestQueue.RequestParameter params = new PromiseRequestQueue.RequestParameter(Request.Method.GET, url, type);
        return getLocalAndRefreshCacheIfMissing(params, maxAge);
    }

    /**
     * Only a null entry counts as missing. An entry of any age, even one whose data is null,
     * resolves the promise without a remote request, so maxAge is unused here.
     */
    public <T> Promise<T, Throwable, Void> getLocalAndRefreshCacheIfMissing(final PromiseRequestQueue.RequestParameter params, final long maxAge) {
        validateMethodGet(params);

        final Deferred<T, Throwable, Void> deferred = new DeferredObject<>();

        final String url = params.getUrl();
        final Type type = params.getType();

        objectStore.<T>get(url, type)
                .then(new DoneCallback<ObjectEntry<T>>() {
                    @Override
                    public void onDone(ObjectEntry<T> entry) {
                        if (entry == null) { // get remote

                            // This overload builds a fresh GET parameter, and the remote result is
                            // cached according to the populateObjectStore and
                            // updatedMemoryCacheInStore flags.
                            CachedRequestService.this.<T>getRemote(url, type)
                                    .then(new DoneCallback<T>() {
                                        @Override
                                        public void onDone(T result) {
                                            deferred.resolve(result);
                                        }
                                    }, new FailCallback<Throwable>() {
                                        @Override
                                        public void onFail(Throwable result) {
                                            deferred.reject(result);
                                        }
                                    });

                        } else {
                            // Stored data is returned as is, even if older than maxAge, and no
                            // background refresh is started.
                            deferred.resolve(entry.getData());
                        }
                    }
                }, new FailCallback<Throwable>() {
                    @Override
                    public void onFail(Throwable result) {
                        deferred.reject(result);
                    }
                });

        return deferred.promise();
    }


    /**
     * Wraps the progress-reporting read, so the wrapper receives the cached value as progress and
     * the final value when the read completes.
     */
    public <T> RefreshPromiseWrapper<T, Throwable> getLocalWithRefresh(String url, Type type, final long maxAge) {
        Promise<T, Throwable, T> refreshPromise = getWithProgress(url, type, maxAge);
        return new RefreshPromiseWrapper<>(refreshPromise);
    }

    public <T> RefreshPromiseWrapper<T, Throwable> getLocalWithRefresh(PromiseRequestQueue.RequestParameter params, final long maxAge) {
        Promise<T, Throwable, T> refreshPromise = getWithProgress(params, maxAge);
        return new RefreshPromiseWrapper<>(refreshPromise);
    }

    /**
     * Delegates to the store and returns its promise. The REFRESH strategy waits on it before
     * reading.
     */
    public Promise<Void, Throwable, Void> setCacheDirty(String url) {
        return objectStore.setDirty(url);
    }

    /**
     * Removes the stored entry for one url through the store, and the returned promise reports
     * completion.
     */
    public Promise<Void, Throwable, Void> clearCache(String url) {
        return objectStore.remove(url);
    }

    /**
     * Empties the whole store and returns its completion promise.
     */
    public Promise<Void, Throwable, Void> clearAllCache() {
        return objectStore.clear();
    }


    /**
     * Runs synchronously and returns nothing, unlike the store-clearing methods above.
     */
    public void clearMemoryCache() {
        objectStore.clearMemoryCache();
    }

    /**
     * Compares the request's method constant with Request.Method.GET. Because it throws before any
     * Deferred exists, callers get an exception rather than a rejected promise.
     */
    private void validateMethodGet(PromiseRequestQueue.RequestParameter params) {
        if (params.getMethod() != Request.Method.GET) {
            throw new IllegalArgumentException("Invalid method, expected GET");
        }
    }
}
