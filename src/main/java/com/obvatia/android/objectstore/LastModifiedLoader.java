/*
 * Asynchronously reports the last known load time of an id, in milliseconds.
 */
package com.obvatia.android.objectstore;

import org.jdeferred.Promise;

public interface LastModifiedLoader {
    Promise<Long, Throwable, Void> getLastLoadTime(String id);
}
