/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.internal;

/** Stand-in: FetchedAppSettings; no settings are fetched, so no feature has a configuration. */
public final class al {

    /** getDialogFeatureConfig */
    public static ap a(String applicationId, String action, String featureName) {
        return null;
    }
}
