package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Data loader that loads its data from a <i>Volley</i> <code>Request</code>.
 * Data returned from <i>Volley</i> are adapted by the <code>adaptResponse()</code> method before being delivered.
 *
 * @param <K> Type of request key, used to build the Volley <code>Request</code>
 * @param <T> Type of data to deliver. This is not necessarly the type of data returned by <i>Volley</i>.
 *           If an adapter has to be used on the data delivered by Volley, those two may be different.
 * @param <ST> Type of data returned by <i>Volley</i> in the successful response listener
 */
public abstract class VolleyAsyncDataLoader<K, T, ST> implements AsyncDataLoader<K, T> {

    /** Volley queue to use to request data */
    protected RequestQueue queue;

    /**
     * The queue is held for the loader's lifetime and receives every request load creates.
     */
    public VolleyAsyncDataLoader(RequestQueue queue) {
        this.queue = queue;
    }

    protected abstract Request<ST> getRequest(K key, Response.Listener<ST> listener, Response.ErrorListener errorListener);

    protected abstract T adaptResponse(ST response);

    @Override
    public void load(K key, AsyncDataLoader.Callback<K, T> callback) {
        // A new request per call; the listeners capture key and callback, so overlapping loads
        // each report to their own callback with their own key.
        final Request<ST> request = getRequest(key, getListener(key, callback), getErrorListener(key, callback));
        queue.add(request);
    }

    private Response.ErrorListener getErrorListener(final K key, final Callback<K, T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is forwarded unchanged and adaptResponse is not called.
                if (!callback.isCancelled())
                    callback.onError(key, error);
            }
        };
    }

    private Response.Listener<ST> getListener(final K key, final AsyncDataLoader.Callback<K, T> callback) {
        return new Response.Listener<ST>() {
            @Override
            public void onResponse(ST response) {
                // adaptResponse runs on the listener's thread before onSuccess sees the result.
                if (!callback.isCancelled())
                    callback.onSuccess(key, adaptResponse(response));
            }
        };
    }
}
