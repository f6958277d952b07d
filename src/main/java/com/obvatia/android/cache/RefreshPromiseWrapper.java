/*
 * Wraps a promise whose progress values share the result's type, so data() registers one Listener
 * for both. The listener may be called several times: once for each progress value and once with
 * the resolved result.
 */
package com.obvatia.android.cache;

import org.jdeferred.Promise;
import org.jdeferred.DoneCallback;
import org.jdeferred.ProgressCallback;

public class RefreshPromiseWrapper<D, F> {

    private final Promise<D, F, D> promise;

    public RefreshPromiseWrapper(Promise<D, F, D> promise) {
        this.promise = promise;
    }

    public Promise<D, F, D> getPromise() {
        return promise;
    }

    public Promise<D, F, D> data(final Listener<D> listener) {
        return promise.progress(new ProgressCallback<D>() {
            public void onProgress(D progress) {
                listener.onData(progress);
            }
        }).done(new DoneCallback<D>() {
            public void onDone(D result) {
                listener.onData(result);
            }
        });
    }

    public interface Listener<D> {
        void onData(D data);
    }
}
