/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

/** Stand-in: the current user's profile. */
public final class Profile {

    private static Profile current;

    /** setCurrentProfile */
    public static synchronized void a(Profile profile) {
        current = profile;
    }
}
