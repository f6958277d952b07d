/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: the indexed parameter names, "&cd" and 3 give "&cd3". */
public final class bf {

    public static String a(String prefix, int index) {
        return prefix + index;
    }
}
