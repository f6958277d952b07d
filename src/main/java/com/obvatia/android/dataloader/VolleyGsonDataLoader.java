/*
 * Gson variant of VolleyDataLoader: each load builds a GsonRequest for the subclass's URL and
 * method, parsed into the given Type, with adapters that report results or errors to the loader.
 */
package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.lang.reflect.Type;

public abstract class VolleyGsonDataLoader<R, T> extends VolleyDataLoader<R, T> {
    private Type type;

    public VolleyGsonDataLoader(RequestQueue queue, Type type) {
        super(queue);
        this.type = type;
    }

    protected abstract String getRequestUrl();

    public Request<R> getRequest() {
        GsonRequest<R>
                gsonRequest =
                new GsonRequest<R>(getRequestMethod(), getRequestUrl(), type, getListenerAdapter(), getErrorListenerAdapter());
        return gsonRequest;
    }
}
