/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: a boolean as a hit parameter value. */
public final class aj {

    public static String a(boolean value) {
        return value ? "1" : "0";
    }
}
