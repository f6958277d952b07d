/*
 * Loader that knows no load times. Each call returns an already-resolved promise holding null,
 * which MaxAgeCachedObjectStore answers by resolving with nothing.
 */
package com.obvatia.android.objectstore;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class NoOpLastModifiedLoader implements LastModifiedLoader {
    @Override
    public Promise<Long, Throwable, Void> getLastLoadTime(String id) {
        Deferred<Long, Throwable, Void> deferred =new DeferredObject<>();
        deferred.resolve(null);
        return deferred.promise();
    }
}
