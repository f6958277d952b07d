/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: HitBuilders.ExceptionBuilder. */
public class j extends HitBuilder<j> {

    public j() {
        super("exception");
    }

    /** setDescription */
    public j a(String description) {
        return a("&exd", description);
    }

    /** setFatal */
    public j a(boolean fatal) {
        return a("&exf", aj.a(fatal));
    }
}
