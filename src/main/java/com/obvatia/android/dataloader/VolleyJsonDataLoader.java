package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.a.v;
import com.android.volley.m;

import org.json.JSONObject;

public abstract class VolleyJsonDataLoader<T> extends VolleyDataLoader<JSONObject, T> {
    public VolleyJsonDataLoader(m queue) {
        super(queue);
    }

    protected abstract String getRequestUrl();

    public Request<JSONObject> getRequest() {
        // Passes the loader's adapters so VolleyDataLoader receives both the result and the error.
        v jsonRequest =
                new v(getRequestMethod(), getRequestUrl(), getListenerAdapter(), getErrorListenerAdapter());
        return jsonRequest;
    }
}
