/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: HitBuilders.EventBuilder. */
public class h extends HitBuilder<h> {

    public h(String category, String action) {
        super("event");
        a("&ec", category);
        a("&ea", action);
    }
}
