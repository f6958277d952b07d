package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collection;

/**
 * Data loader that loads its data from a <i>Volley</i> <code>Request</code>.
 * Data returned from <i>Volley</i> are adapted by the <code>adaptResponse()</code> method before being delivered.
 *
 * @param <R> Type of data returned by <i>Volley</i> in the successful response listener
 * @param <T> Type of data to deliver. This is not necessarly the type of data returned by <i>Volley</i>.
 *           If an adapter has to be used on the data delivered by Volley, those two may be different.
 */
public abstract class VolleyDataLoader<R, T> extends AbstractDataLoader<T> {

    /** Volley request created by the loader */
    Request<R> request;

    /** Volley queue to use to request data */
    protected RequestQueue queue;

    /**
     * Delegates with a checkInterval of 0.
     */
    public VolleyDataLoader(RequestQueue queue) {
        this(queue, 0);
    }

    public VolleyDataLoader(RequestQueue queue, int checkInterval) {
        super(checkInterval);
        this.queue = queue;
    }

    /**
     * Provides the <code>VolleyRequest</code> to use to fetch data.
     * The method callback set on this request has to be created using the <code>getListenerAdapter</code> method,
     * allowing the loader to intercept the result of the request before.
     */
    public abstract Request<R> getRequest();

    /**
     * Replaces any previous request reference; the adapters and doReset work on the latest one
     * only.
     */
    protected void doLoad() {
        request = getRequest();
        // Tagging with the loader ties every queued request to the loader that made it.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * Adapt the response from the Volley listener to the type of data
     * handled by this loader. This is basically needed for JSON objects
     * @param response data fetched by the listener
     * @return delivered data
     */
    public abstract Collection<T> adaptResponse(R response);

    /**
     * Default for subclasses that build requests from getRequestMethod.
     */
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    /**
     * Returns a new adapter on every call; each one reads the loader's current request field, not
     * a captured one.
     */
    public Response.Listener<R> getListenerAdapter() {
        return new ListenerAdapter(this);
    }

    public Response.ErrorListener getErrorListenerAdapter() {
        return new ErrorListenerAdapter(this);
    }

    /**
     * After this the adapters find no request to cancel but still forward results.
     */
    public void doReset() {
        this.request = null;
    }

    static class ListenerAdapter implements Response.Listener {

        VolleyDataLoader loader;

        ListenerAdapter(VolleyDataLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onResponse(Object response) {
            // Cancelled before adapting; the null check covers a loader already reset by doReset.
            if (loader.request != null) {
                loader.request.cancel();
            }
            // Whatever adaptResponse returns goes straight to onNewData.
            Collection newData = loader.adaptResponse(response);
            loader.onNewData(newData);
        }
    }

    static class ErrorListenerAdapter implements Response.ErrorListener {

        VolleyDataLoader loader;

        ErrorListenerAdapter(VolleyDataLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Null once doReset has run; the error is forwarded either way.
            if (loader.request != null) {
                loader.request.cancel();
            }
            loader.onError(error);
        }
    }
}
