/*
 * Base for async loaders whose requests return JSON parsed with Gson into the given Type. For each
 * key it builds a CookiesGsonRequest from the subclass's URL and method, and sets the retry
 * policy, preferences and context on it. It then hands the request to VolleyAsyncDataLoader, which
 * attaches the listeners and queues it.
 */
package com.obvatia.android.dataloader;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obvatia.android.services.AbstractService.RetryPolicy;
import com.obvatia.android.services.PreferencesService;
import com.obvatia.android.services.RequestHeadersInjector;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class VolleyGsonAsyncDataLoader<K, T, ST>
        extends VolleyAsyncDataLoader<K, T, ST> {

    private Type type;

    protected Context context;

    protected PreferencesService preferencesService;

    protected RequestHeadersInjector requestHeadersInjector;

    public VolleyGsonAsyncDataLoader(
            RequestQueue queue,
            Type type,
            Context context,
            PreferencesService preferencesService,
            RequestHeadersInjector requestHeadersInjector) {
        super(queue);
        this.type = type;
        this.context = context;
        this.preferencesService = preferencesService;
        this.requestHeadersInjector = requestHeadersInjector;
    }

    protected GsonRequest<ST> getRequest(final K key, Response.Listener<ST> listener, Response.ErrorListener errorListener) {
        // The URL is computed once and reused for the header injector, so the request and its
        // headers see the same value.
        final String url = getUrl(key);
        CookiesGsonRequest<ST> gsonRequest = new CookiesGsonRequest<ST>(
                getMethod(key), url, type, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Merged each time Volley asks for headers: base headers first, then the key's
                // own, then the injector's for this URL, so later puts override earlier ones with
                // the same name.
                Map<String, String> result = super.getHeaders();
                result.putAll(VolleyGsonAsyncDataLoader.this.getHeaders(key));
                requestHeadersInjector.addHeadersForUrl(result, url);
                return result;
            }
        };
        gsonRequest.setRetryPolicy(new RetryPolicy());
        gsonRequest.setPreferencesService(preferencesService);
        gsonRequest.setContext(context);

        return gsonRequest;
    }

    protected abstract String getUrl(K request);

    /**
     * Defaults are GET and no extra headers; subclasses override per key.
     */
    protected int getMethod(K request) {
        return Request.Method.GET;
    }

    protected Map<String, String> getHeaders(K request) {
        return new HashMap<String, String>();
    }
}
