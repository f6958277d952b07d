/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.login;

import android.app.Activity;

/** Stand-in: ActivityStartActivityDelegate, the activity the login screen starts from. */
public class r {

    final Activity activity;

    public r(Activity activity) {
        this.activity = activity;
    }
}
