/*
 * Hooks offline reading into Volley's network layer: an OfflineGsonRequest may be answered from
 * its own file, cache or asset copy, and any other request or a null copy goes to the HTTP fetch.
 */
package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.NetworkResponse;

public class OfflineNetwork extends BasicNetwork {

    public OfflineNetwork(HttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        final NetworkResponse k;
        if (request instanceof OfflineGsonRequest) {
            k = ((OfflineGsonRequest) request).getOfflineNetworkResponse();
        } else {
            k = null;
        }
        return k != null ? k : super.performRequest(request);
    }
}
