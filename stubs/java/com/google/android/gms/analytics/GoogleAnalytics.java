/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: one instance a process, one tracker an id. */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    /** The logger. */
    public final Logger e = new Logger();

    /** getInstance */
    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** newTracker(trackingId) */
    public synchronized Tracker a(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) trackers.put(trackingId, tracker = new Tracker(trackingId));
        return tracker;
    }

    public static class Logger {
        /** verbose */
        public void a(String message) {
            Log.v("GAv4", message);
        }
    }
}
