/*
 * A Gson request that adds a User-Agent header, built from the Android app's label, its version
 * name and the system http.agent property, whenever a Context has been set.
 */
package com.obvatia.android.dataloader;

import com.android.volley.AuthFailureError;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContextGsonRequest<R> extends GsonRequest<R> {

    protected Context context;

    public ContextGsonRequest(int method, String url, Type modelClass, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, modelClass, listener, errorListener);
    }

    public ContextGsonRequest(int method, String url, Type modelType, Response.Listener<R> listener, Response.ErrorListener errorListener, Gson gson) {
        super(method, url, modelType, listener, errorListener, gson);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // An empty result may be an immutable map, as with Volley's default headers, so it is
        // swapped for a HashMap before put is called.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        if (context != null) {
            // The result looks like label/versionName followed by a space and http.agent; with no
            // Context set, no User-Agent is added.
            StringBuilder userAgent = new StringBuilder();
            userAgent.append(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            userAgent.append("/");
            try  {
                // If the package lookup fails, the version is left out, giving the label and a
                // slash followed directly by the space and agent string.
                userAgent.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {}
            userAgent.append(" ");
            userAgent.append(System.getProperty("http.agent"));
            headers.put("User-Agent", userAgent.toString());
        }

        return headers;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
