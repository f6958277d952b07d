/*
 * In-memory map from id to any object. Every call holds the lock of the map itself, so calls from
 * different threads run one at a time.
 */
package com.obvatia.android.objectstore;

import java.util.HashMap;
import java.util.Map;

public class Cache {

    private Map<String, Object> map = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(String id) {
        synchronized (this.map) {
            // The cast is unchecked, so a mismatched T fails with ClassCastException where the
            // caller uses the value. A missing id returns null.
            return (T) map.get(id);
        }
    }

    public <T> void put(String id, T object) {
        synchronized (this.map) {
            map.put(id, object);
        }
    }

    public void remove(String id) {
        synchronized (this.map) {
            map.remove(id);
        }
    }

    public void clear() {
        synchronized (this.map) {
            map.clear();
        }
    }
}
