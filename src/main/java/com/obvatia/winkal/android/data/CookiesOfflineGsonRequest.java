/*
 * Gives an OfflineGsonRequest a cookie round trip: a parsed response hands its Set-Cookie header
 * to PreferencesService, and an outgoing request gets the stored cookies merged into its Cookie
 * header. A PreferencesService has to be set through setPreferencesService before headers are
 * built or a response is parsed, as both steps call it without checking for null.
 */
package com.obvatia.winkal.android.data;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obvatia.android.dataloader.OfflineGsonRequest;
import com.obvatia.winkal.android.services.PreferencesService;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CookiesOfflineGsonRequest<R> extends OfflineGsonRequest<R> {

     protected PreferencesService preferencesService;

    final private static String SET_COOKIE_KEY = "Set-Cookie";
    final private static String COOKIE_KEY = "Cookie";

    public CookiesOfflineGsonRequest(int method, String url, Type type, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, type, listener, errorListener);
    }

    /**
     * Saving the cookie comes first, so it is kept even when parsing the body fails.
     */
    public Response<R> parseNetworkResponse(NetworkResponse response) {
        setCookies(response.headers);

        return super.parseNetworkResponse(response);
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's default header map is immutable and empty, so a null or empty map is replaced
        // with a HashMap that getCookies can add to.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        getCookies(headers);

        return headers;
    }


    /**
     * Looks up only the exact key Set-Cookie and stores its value for this request's URL.
     */
    protected void setCookies(Map<String, String> headers) {
        if(headers.containsKey(SET_COOKIE_KEY)) {
            String cookie = headers.get(SET_COOKIE_KEY);

            preferencesService.setFromCookies(getUrl(), cookie);
        }
    }

    /**
     * An existing Cookie value and the stored cookies are joined with a semicolon and a space, so
     * a=1 plus b=2 gives a=1; b=2. If both are absent, the map is left without a Cookie entry.
     */
    protected void getCookies(Map<String, String> headers) {
        StringBuilder builder = new StringBuilder();

        if(headers.containsKey(COOKIE_KEY)) {
            builder.append(headers.get(COOKIE_KEY));
        }

        String toCookies = preferencesService.getToCookies();
        if(toCookies != null) {
            if(builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(toCookies);
        }

        if(builder.length() > 0) {
            headers.put(COOKIE_KEY, builder.toString());
        }
    }

    public PreferencesService getPreferencesService() {
        return preferencesService;
    }

    public void setPreferencesService(PreferencesService preferencesService) {
        this.preferencesService = preferencesService;
    }
}
