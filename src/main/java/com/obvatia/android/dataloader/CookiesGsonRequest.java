/*
 * A Gson request that carries cookies between requests through a PreferencesService. A Set-Cookie
 * response header is stored against the request URL, and the other response headers are passed to
 * setFromHeaders. Stored cookies are merged into the Cookie header of outgoing requests, on top of
 * the parent's headers such as its User-Agent. A PreferencesService must be set before the request
 * is sent or parsed, since both paths dereference it.
 */
package com.obvatia.android.dataloader;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obvatia.android.services.PreferencesService;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CookiesGsonRequest<R> extends ContextGsonRequest<R> {

    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";

    protected PreferencesService preferencesService;

    public CookiesGsonRequest(int method, String url, Type modelClass, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, modelClass, listener, errorListener);
    }

    public CookiesGsonRequest(int method, String url, Type modelType, Response.Listener<R> listener, Response.ErrorListener errorListener, Gson gson) {
        super(method, url, modelType, listener, errorListener, gson);
    }

    @Override
    public Response<R> parseNetworkResponse(NetworkResponse response) {
        // Cookies and headers are stored before the body is handed to the parent parser, so they
        // are recorded whatever the parse result.
        setCookies(response.headers);

        preferencesService.setFromHeaders(response.headers);

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // This is the same guard as in the parent: an empty map may not accept put.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        getCookies(headers);

        return headers;
    }

    protected void setCookies(Map<String, String> headers) {
        if (headers.containsKey(SET_COOKIE_KEY)) {
            String cookieValue = headers.get(SET_COOKIE_KEY);
            preferencesService.setFromCookies(getUrl(), cookieValue);
        }
    }

    protected void getCookies(Map<String, String> headers) {
        // Example: an existing Cookie of a=1 and stored cookies b=2 give a=1; b=2, and with
        // neither present no Cookie header is set.
        StringBuilder cookiesSB = new StringBuilder();

        if (headers.containsKey(COOKIE_KEY))
            cookiesSB.append(headers.get(COOKIE_KEY));

        String prefsCookies = preferencesService.getToCookies();
        if (prefsCookies != null) {
            if (cookiesSB.length() > 0)
                cookiesSB.append("; ");
            cookiesSB.append(prefsCookies);
        }

        if (cookiesSB.length() > 0) {
            headers.put(COOKIE_KEY, cookiesSB.toString());
        }
    }

    public PreferencesService getPreferencesService() {
        return preferencesService;
    }

    public void setPreferencesService(PreferencesService preferencesService) {
        this.preferencesService = preferencesService;
    }
}
