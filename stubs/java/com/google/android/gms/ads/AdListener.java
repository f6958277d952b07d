/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.ads;

/** Stand-in: the ad events. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
