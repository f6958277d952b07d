/*
 * Loads a JSONObject: each load builds a JsonObjectRequest for the subclass's URL and method, and
 * the loader's listener adapters hand the parsed object to adaptResponse or report the error.
 */
package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

public abstract class VolleyJsonDataLoader<T> extends VolleyDataLoader<JSONObject, T> {
    public VolleyJsonDataLoader(RequestQueue queue) {
        super(queue);
    }

    protected abstract String getRequestUrl();

    public Request<JSONObject> getRequest() {
        JsonObjectRequest jsonRequest =
                new JsonObjectRequest(getRequestMethod(), getRequestUrl(), getListenerAdapter(), getErrorListenerAdapter());
        return jsonRequest;
    }
}
