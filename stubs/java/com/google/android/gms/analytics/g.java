/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: HitBuilders.ScreenViewBuilder. */
public class g extends HitBuilder<g> {

    public g() {
        super("screenview");
    }
}
