/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in: a tracker that keeps and logs what it is sent instead of posting it. */
public class Tracker {

    private final String trackingId;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    boolean advertising;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** set(name, value); a null value clears it */
    public void a(String name, String value) {
        if (value == null) values.remove(name); else values.put(name, value);
    }

    /** send(hit): the hit over the values set on the tracker */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(values);
        sent.putAll(hit);
        hits.add(sent);
        Log.i("GAv4", "Hit " + trackingId + " " + sent);
    }

    /** enableAdvertisingIdCollection */
    public void a(boolean enabled) {
        advertising = enabled;
    }

    /** The hits sent so far. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
