/*
 * Holds a stored value in final fields, together with the Type used to decode it from JSON and the
 * millisecond time it was loaded, which max-age checks compare against.
 */
package com.obvatia.android.objectstore;

import java.lang.reflect.Type;

public class ObjectEntry<T> {

    final T data;
    final Type type;
    final long lastLoadDate;

    public ObjectEntry(T object, Type type, long lastLoadDate) {
        this.data = object;
        this.type = type;
        this.lastLoadDate = lastLoadDate;
    }

    public T getData() {
        return data;
    }

    public Type getType() {
        return type;
    }

    public long getLastLoadDate() {
        return lastLoadDate;
    }
}
