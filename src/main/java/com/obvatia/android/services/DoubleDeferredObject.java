package com.obvatia.android.services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * A deferred that may be resolved twice, first with the local copy and then with the backend's:
 * the done callbacks run for each value. A failure after a value is ignored.
 */
public class DoubleDeferredObject<T> extends DeferredObject<T, Throwable, Void> {

    /** Every done callback, kept for the second value: jdeferred forgets them after the first. */
    private final List<DoneCallback<T>> allDoneCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public Promise<T, Throwable, Void> done(DoneCallback<T> callback) {
        synchronized (this) {
            allDoneCallbacks.add(callback);
            return super.done(callback);
        }
    }

    @Override
    public Deferred<T, Throwable, Void> resolve(T resolve) {
        synchronized (this) {
            if (isPending())
                return super.resolve(resolve);
            if (isResolved()) {
                resolveResult = resolve;
                for (DoneCallback<T> callback : allDoneCallbacks)
                    triggerDone(callback, resolve);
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
