/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in: the user must grant access first, through the intent. */
public class UserRecoverableAuthException extends GoogleAuthException {

    public final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }
}
