/*
 * A DeferredObject that remembers the latest progress value and replays it to a progress callback
 * registered later, so late subscribers see the current value without waiting for the next
 * notification.
 */
package com.obvatia.android.cache;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.ProgressCallback;

public class RememberProgressDeferred<D, F, P> extends DeferredObject<D, F, P> {

    private P lastProgress = null;

    protected void triggerProgress(P progress) {
        lastProgress = progress;
        super.triggerProgress(progress);
    }

    @Override
    protected void triggerProgress(ProgressCallback<P> callback, P progress) {
        lastProgress = progress;
        super.triggerProgress(callback, progress);
    }

    @Override
    public Promise<D, F, P> progress(ProgressCallback<P> callback) {
        synchronized (this) {
            progressCallbacks.add(callback);

            if (lastProgress != null) {
                // Replays through the trigger that walks every registered callback, so callbacks
                // added earlier receive the last value again, not only the new one. A null last
                // value is never replayed.
                triggerProgress(lastProgress);
            }

            return this;
        }
    }
}
