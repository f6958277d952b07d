package com.obvatia.android.dataloader;

import com.android.volley.Response;

import java.util.Collection;

class ListenerAdapter implements Response.Listener {

    VolleyDataLoader loader;

    ListenerAdapter(VolleyDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Object response) {
        // Cancelled before adapting; the null check covers a loader already reset by doReset.
        if (loader.request != null) {
            loader.request.cancel();
        }
        // Whatever adaptResponse returns goes straight to onNewData.
        Collection newData = loader.adaptResponse(response);
        loader.onNewData(newData);
    }
}
