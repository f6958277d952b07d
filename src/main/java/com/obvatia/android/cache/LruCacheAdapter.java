/*
 * Adapts an Android support LruCache to the Cache interface by forwarding each call; set maps to
 * put and clear maps to evictAll, so the size limit and eviction order come from the wrapped
 * LruCache.
 */
package com.obvatia.android.cache;

import android.support.v4.util.LruCache;

import java.util.Map;

public class LruCacheAdapter<K, T> implements Cache<K,T> {

    private LruCache<K, T> cache;

    public LruCacheAdapter(LruCache<K, T> cache) {
        this.cache = cache;
    }

    public T get(K key) {
        return cache.get(key);
    }

    public void set(K key, T value) {
        cache.put(key, value);
    }

    public void remove(K key) {
        cache.remove(key);
    }

    public Map<K, T> snapshot() {
        return cache.snapshot();
    }

    public void clear() {
        cache.evictAll();
    }
}
