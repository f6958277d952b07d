/*
 * Two-level object store: an in-memory Cache in front of an asynchronous Storage. Reads try the
 * cache first and fall back to storage, caching any non-null storage result. Writes stamp an
 * ObjectEntry with the clock time and send the same entry to both levels. remove and clear empty
 * the cache at once and return the storage promise, while setDirty drops the cached copy only once
 * the storage promise resolves.
 */
package com.obvatia.android.objectstore;

import java.lang.reflect.Type;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class CachedObjectStore {

    Cache cache;
    private Storage storage;
    private Clock clock = new Clock();

    public CachedObjectStore(Cache cache, Storage storage) {
        this.cache = cache;
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public <T> Promise<ObjectEntry<T>, Throwable, Void> get(final String id, final Type type) {
        // A hit skips storage entirely and returns a promise that is already resolved, so done
        // callbacks run straight away.
        final ObjectEntry cached = getFromCache(id);
        if (cached != null) {
            return new DeferredObject<ObjectEntry<T>, Throwable, Void>().resolve(cached).promise();
        }

        return storage.<T>get(id, type).then(new DoneCallback<ObjectEntry<T>>() {
            @Override
            public void onDone(ObjectEntry<T> storageResult) {
                // A null storage result (nothing stored or unreadable) is not cached, so the next
                // get reads storage again. An entry set while the read ran is newer and stays.
                if (storageResult != null && getFromCache(id) == null) {
                    cache.put(id, storageResult);
                }
            }
        });
    }

    public <T> void set(String id, T value, Type type) {
        // The load date is taken once, so the cache and storage copies carry the same timestamp.
        // The storage promise is not returned.
        ObjectEntry<T> entry = new ObjectEntry<T>(value, type, clock.getCurrentTime());
        cache.put(id, entry);
        storage.put(id, entry);
    }

    public Promise<Void, Throwable, Void> setDirty(final String id) {
        return storage.setDirty(id).then(new DoneCallback<Void>() {
            @Override
            public void onDone(Void aVoid) {
                // On a storage failure this does not run and the cached copy stays in memory.
                cache.remove(id);
            }
        });
    }

    public Promise<Void, Throwable, Void> remove(String id) {
        cache.remove(id);
        return storage.remove(id);
    }

    public void clearMemoryCache() {
        cache.clear();
    }

    public Promise<Void, Throwable, Void> clear() {
        cache.clear();
        return storage.clear();
    }

    public <T> ObjectEntry<T> getFromCache(String id) {
        return cache.get(id);
    }

    public <T> void setInCache(String id, T value) {
        // No type is recorded, so this entry carries a null type.
        cache.put(id, new ObjectEntry<T>(value, null, clock.getCurrentTime()));
    }

    public <T> void setInCache(String id, T value, Type type) {
        cache.put(id, new ObjectEntry<T>(value, type, clock.getCurrentTime()));
    }

    /**
     * Stores the entry as given and keeps its own load date, unlike the overloads that stamp the
     * current time.
     */
    protected <T> void setInCache(String id, ObjectEntry<T> entry) {
        cache.put(id, entry);
    }
}
