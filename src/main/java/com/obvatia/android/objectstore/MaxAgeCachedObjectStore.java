package com.obvatia.android.objectstore;

import com.obvatia.android.cache.RememberProgressDeferred;

import java.lang.reflect.Type;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

/**
 * Store that returns an entry while it is within a max age. Older entries are checked against a
 * LastModifiedLoader.
 */
public class MaxAgeCachedObjectStore extends CachedObjectStore {

    private static final String TAG = "ObjectStore";
    LastModifiedLoader lastModifiedLoader;
    /**
     * This clock is separate from the parent's. setClock changes only expiry checks, not the load
     * dates set() stamps.
     */
    private Clock clock = new Clock();

    public MaxAgeCachedObjectStore(Cache cache, Storage storage, LastModifiedLoader lastModifiedLoader) {
        super(cache, storage);
        this.lastModifiedLoader = lastModifiedLoader;
    }

    public <T> Promise<T, Throwable, T> get(final String id, final Type type, final long maxAgeMs) {
        // The returned promise only resolves, never rejects. Misses, failures and data that is
        // still expired all resolve with null.
        final Deferred<T, Throwable, T> deferred = new RememberProgressDeferred<>();

        // This calls the parent's two-argument get, which checks memory first and then storage.
        this.<T>get(id, type).done(new DoneCallback<ObjectEntry<T>>() {
            @Override
            public void onDone(final ObjectEntry<T> entry) {

                if (entry == null) {
                    deferred.resolve(null);
                } else if (isLastDateStillValid(entry.getLastLoadDate(), maxAgeMs)) {
                    deferred.resolve(entry.getData());
                } else {
                    /** Expired: hand out the stale data as progress, then ask for the current load time */
                    deferred.notify(entry.getData());

                    lastModifiedLoader.getLastLoadTime(id).done(new DoneCallback<Long>() {
                        @Override
                        public void onDone(Long updatedLoadTime) {
                            if (updatedLoadTime == null) {
                                /** No load time known, resolve with nothing */
                                deferred.resolve(null);
                            } else {
                                /** Check the reported load time against the max age */
                                if (isLastDateStillValid(updatedLoadTime, maxAgeMs)) {
                                    /** Data was already notified, refresh it in the cache and also resolve with it */
                                    setInCache(id, new ObjectEntry(entry.getData(), type, updatedLoadTime));
                                    // Only the memory copy gets the new date. The stored entry
                                    // keeps its old load date, so after the memory cache is
                                    // cleared the check runs again.
                                    deferred.resolve(entry.getData());
                                } else {
                                    /** Still expired, resolve with nothing (stale data was already notified) */
                                    deferred.resolve(null);
                                }
                            }
                        }
                    }).fail(new FailCallback<Throwable>() {
                        @Override
                        public void onFail(Throwable e) {
                            /** Failures resolve with nothing */
                            deferred.resolve(null);
                        }
                    });
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable throwable) {
                /** Failures resolve with nothing */
                deferred.resolve(null);
            }
        });

        return deferred.promise();
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    final boolean isLastDateStillValid(long loadDate, long maxAgeMs) {
        // The check is inclusive. With load date 1000 and max age 500, the entry is valid through
        // time 1500, and at 1501 it has expired.
        return clock.getCurrentTime() <= loadDate + maxAgeMs;
    }
}
