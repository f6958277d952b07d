/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: HitBuilders.TimingBuilder. */
public class n extends HitBuilder<n> {

    public n(String category, String variable, long value) {
        super("timing");
        a("&utc", category);
        a("&utv", variable);
        a("&utt", Long.toString(value));
    }
}
