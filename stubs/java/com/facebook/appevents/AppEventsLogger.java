/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in: app events; activation is only logged. */
public class AppEventsLogger {

    /** activateApp */
    public static void a(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
