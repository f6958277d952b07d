package com.obvatia.android.cache;

import com.android.volley.Request;
import com.android.volley.o;
import com.android.volley.p;

import java.lang.reflect.Type;

/**
 * Creates Request objects.
 */
public interface RequestFactory {
    <T> Request<T> build(final int method, final String url, final Type type, final p<T> listener, final o errorListener);
    <T> Request<T> build(final PromiseRequestQueue.RequestParameter requestParameter, final p<T> listener, final o errorListener);
}
