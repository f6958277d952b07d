package com.obvatia.android.cache;

import com.android.volley.Request;
import com.android.volley.Response;

import java.lang.reflect.Type;

/**
 * Creates Request objects.
 */
public interface RequestFactory {
    <T> Request<T> build(final int method, final String url, final Type type, final Response.Listener<T> listener, final Response.ErrorListener errorListener);
    <T> Request<T> build(final PromiseRequestQueue.RequestParameter requestParameter, final Response.Listener<T> listener, final Response.ErrorListener errorListener);
}
