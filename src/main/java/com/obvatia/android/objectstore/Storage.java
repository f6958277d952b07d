/*
 * Asynchronous persistence contract in which every operation returns a promise. In the disk
 * implementation, get resolves with null on a miss, and setDirty ages an entry without deleting
 * it.
 */
package com.obvatia.android.objectstore;

import java.lang.reflect.Type;

import org.jdeferred.Promise;

public interface Storage {

    <T> Promise<ObjectEntry<T>, Throwable, Void> get(String id, Type type);

    <T> Promise<Void, Throwable, Void> put(String id, ObjectEntry<T> value);

    Promise<Void, Throwable, Void> remove(String id);

    Promise<Void, Throwable, Void> clear();

    Promise<Void, Throwable, Void> setDirty(String id);
}
