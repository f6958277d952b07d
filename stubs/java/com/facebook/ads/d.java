/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in: AdSettings. */
public final class d {

    static final Set<String> testDevices = new HashSet<String>();

    /** addTestDevice */
    public static void a(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
