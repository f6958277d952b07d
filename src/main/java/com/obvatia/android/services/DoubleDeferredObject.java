package com.obvatia.android.services;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

/**
 * A deferred that may be resolved twice, first with the local copy and then with the backend's:
 * the done callbacks run for each value. A failure after a value is ignored.
 */
public class DoubleDeferredObject<T> extends DeferredObject<T, Throwable, Void> {

    @Override
    public Deferred<T, Throwable, Void> resolve(T resolve) {
        synchronized (this) {
            if (isPending())
                return super.resolve(resolve);
            if (isResolved()) {
                resolveResult = resolve;
                triggerDone(resolve);
            }
            return this;
        }
    }

    @Override
    public Deferred<T, Throwable, Void> reject(Throwable reject) {
        synchronized (this) {
            if (isPending())
                return super.reject(reject);
            return this;
        }
    }
}
