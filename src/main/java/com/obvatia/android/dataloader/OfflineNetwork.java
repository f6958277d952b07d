package com.obvatia.android.dataloader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.a_2;
import com.android.volley.a.j;
import com.android.volley.k;

public class OfflineNetwork extends a_2 {

    public OfflineNetwork(j httpStack) {
        super(httpStack);
    }

    /**
     * Only OfflineGsonRequest gets an offline attempt. A non-null result skips the network
     * entirely, and a VolleyError from the offline read propagates instead of falling back to it.
     */
    @Override
    public k performRequest(Request<?> request) throws VolleyError {
        final k k;
        if (request instanceof OfflineGsonRequest) {
            k = ((OfflineGsonRequest) request).getOfflineNetworkResponse();
        } else {
            k = null;
        }
        return k != null ? k : super.performRequest(request);
    }
}
