/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in: an interstitial; it loads on the main looper and counts how often it was shown. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;
    public int shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /** show */
    public boolean c() {
        if (!loaded) return false;
        shown++;
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    /** destroy */
    public void b() {
        listener = null;
    }
}
