package com.obvatia.android.dataloader;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorListenerAdapter implements Response.ErrorListener {

    VolleyDataLoader loader;

    ErrorListenerAdapter(VolleyDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Null once doReset has run; the error is forwarded either way.
        if (loader.request != null) {
            loader.request.cancel();
        }
        loader.onError(error);
    }
}
