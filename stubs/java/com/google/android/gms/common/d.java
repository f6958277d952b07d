/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.common;

import android.content.Context;

/** Stand-in: GooglePlayServicesUtil. */
public final class d {

    /** isGooglePlayServicesAvailable: 0, the stand-in is always there */
    public static int a(Context context) {
        return 0;
    }

    /** getErrorString(code) */
    public static String a(int code) {
        return code == 0 ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + code + ")";
    }
}
