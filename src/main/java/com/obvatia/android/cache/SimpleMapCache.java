/*
 * A HashMap-backed Cache with no size limit or eviction. Every operation locks the map, and
 * snapshot returns a copy taken under that lock, so later changes to the cache do not show up in
 * it.
 */
package com.obvatia.android.cache;

import java.util.HashMap;
import java.util.Map;

public class SimpleMapCache<K, T> implements Cache <K, T> {

    private Map<K,T> map = new HashMap<K, T>();

    public T get(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    public void set(K key, T value) {
        synchronized (map) {
            map.put(key, value);
        }
    }

    public void remove(K key) {
        synchronized (map) {
            map.remove(key);
        }
    }

    public void clear() {
        synchronized (map) {
            map.clear();
        }
    }

    public Map<K, T> snapshot() {
        synchronized (map) {
            return new HashMap<K, T>(this.map);
        }
    }
}
