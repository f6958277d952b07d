/*
 * An offline-capable Gson request with the same cookie handling as CookiesGsonRequest. A
 * Set-Cookie response header is saved through PreferencesService against the request URL, and
 * saved cookies are appended to the Cookie header of outgoing requests. Unlike CookiesGsonRequest,
 * it does not pass other response headers to setFromHeaders. A PreferencesService must be set
 * before the request is sent or parsed.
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

public class CookiesOfflineGsonRequest<R> extends OfflineGsonRequest<R> {

    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";

    protected PreferencesService preferencesService;

    public CookiesOfflineGsonRequest(int method, String url, Type modelClass, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, modelClass, listener, errorListener);
    }

    public CookiesOfflineGsonRequest(int method, String url, Type modelType, Response.Listener<R> listener, Response.ErrorListener errorListener, Gson gson) {
        super(method, url, modelType, listener, errorListener, gson);
    }

    @Override
    public Response<R> parseNetworkResponse(NetworkResponse response) {
        // Only the Set-Cookie header is stored, and this happens before the parent parses the
        // body.
        setCookies(response.headers);

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // An empty map from the parent may be immutable, so it is replaced before cookies are
        // added.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        getCookies(headers);

        return headers;
    }

    protected void setCookies(Map<String, String> headers) {
        // The header value is stored as one string, and parsing it is left to PreferencesService.
        if (headers.containsKey(SET_COOKIE_KEY)) {
            String cookieValue = headers.get(SET_COOKIE_KEY);
            preferencesService.setFromCookies(getUrl(), cookieValue);
        }
    }

    protected void getCookies(Map<String, String> headers) {
        StringBuilder cookiesSB = new StringBuilder();

        if (headers.containsKey(COOKIE_KEY))
            cookiesSB.append(headers.get(COOKIE_KEY));

        String prefsCookies = preferencesService.getToCookies();
        if (prefsCookies != null) {
            // The separator is added only when an existing Cookie value is present, so stored
            // cookies alone produce no leading semicolon.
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
