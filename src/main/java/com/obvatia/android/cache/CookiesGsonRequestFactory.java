/*
 * Builds Volley requests of type CookiesGsonRequest that drive a loading indicator and time each
 * call from build until its response or error. Both public build methods choose a Gson and pass it
 * to the private build. The private build starts progress and a timing, then wraps the caller's
 * listeners so that each one ends the timing and stops progress. It also overrides getHeaders to
 * add headers through getHeadersForUrl. Every built request gets a CachedRetryPolicy, the context
 * and the preferences service.
 */
package com.obvatia.android.cache;

import com.android.volley.AuthFailureError;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obvatia.android.activities.LoadingIndicator;
import com.obvatia.android.dataloader.CookiesGsonRequest;
import com.obvatia.android.services.AbstractService;
import com.obvatia.android.services.PreferencesService;
import com.obvatia.android.services.TrackingService;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CookiesGsonRequestFactory implements RequestFactory {
    private static final String TAG = "RequestFactory";

    LoadingIndicator loadingIndicator;
    private Context context;
    private TrackingService trackingService;
    private PreferencesService preferencesService;

    public CookiesGsonRequestFactory(final Context context, TrackingService trackingService, final PreferencesService preferencesService, LoadingIndicator loadingIndicator) {
        super();
        this.context = context;
        this.trackingService = trackingService;
        this.preferencesService = preferencesService;
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * Uses the Gson set on the parameter, or the preferences service's Gson when that is null. The
     * parameter's retry policy is not read here; PromiseRequestQueue.runRequest applies it after
     * the request is built.
     */
    public <T> Request<T> build(PromiseRequestQueue.RequestParameter requestParameter, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        Gson gson = requestParameter.getGson();
        if (gson == null) {
            gson = preferencesService.getGson();
        }
        return build(requestParameter.getMethod(), requestParameter.getUrl(), requestParameter.getType(), gson, listener, errorListener);
    }

    public <T> Request<T> build(final int method, final String url, final Type type, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        return build(method, url, type, preferencesService.getGson(), listener, errorListener);
    }

    private <T> Request<T> build(final int method, final String url, final Type type, Gson gson, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        // Progress starts when the request is built, not when it is queued. Each listener below
        // stops it inside a finally block, so a caller's listener that throws still leaves the
        // start and stop paired.
        loadingIndicator.startProgress(false);

        Log.d(TAG, "Request start: " + url);
        final TrackingService.Timing timing = trackingService.startTiming("api", url);

        CookiesGsonRequest<T> request = new CookiesGsonRequest<T>(method, url, type, new Response.Listener<T>() {
            public void onResponse(T response) {
                timing.end();
                Log.d(TAG, "Request end: " + url);
                try {
                    listener.onResponse(response);
                } finally {
                    loadingIndicator.stopProgress(false);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Request error: " + url, error);
                timing.end();

                try {
                    errorListener.onErrorResponse(error);
                } finally {
                    loadingIndicator.stopProgress(false);
                }
            }
        }, gson) {

            // Runs each time Volley asks for headers and adds the headers from getHeadersForUrl to
            // those the superclass returns.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getHeadersForUrl(super.getHeaders(), url);
            }
        };
        // This is the default retry policy; PromiseRequestQueue replaces it when the request
        // parameter carries its own.
        request.setRetryPolicy(new AbstractService.CachedRetryPolicy());
        request.setContext(context);
        request.setPreferencesService(preferencesService);
        return request;
    }

    /**
     * Writes into the given map, or into a new HashMap when the map is null, and returns it, so
     * same-named entries from the superclass are overwritten. Accept-Language gets only the
     * language code, for example "en" with no region.
     */
    protected Map<String, String> getHeadersForUrl(Map<String, String> params, String url) {
        Map<String, String> result;
        if (params == null) {
            result = new HashMap<String, String>();
        } else {
            result = params;
        }

        result.put("Accept-Language", Locale.getDefault().getLanguage());

        result.put("Cache-Control", "no-cache, no-store, must-revalidate");
        result.put("Pragma", "no-cache");
        return result;
    }


}
