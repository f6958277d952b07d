/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in: FacebookSdk; the app id comes from the manifest's com.facebook.sdk.ApplicationId. */
public final class m {

    private static String applicationId;

    /** sdkInitialize */
    public static synchronized void a(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) applicationId = info.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** getApplicationId */
    public static synchronized String i() {
        return applicationId;
    }
}
