/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in: an interstitial; it loads on the main looper and counts how often it was shown. */
public class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    /** show() */
    public void a() {
        if (!loaded) return;
        shown++;
        Log.i("Ads", "Interstitial " + adUnitId + " shown");
        if (adListener != null) adListener.onAdOpened();
    }
}
