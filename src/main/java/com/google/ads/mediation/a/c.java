/*
 * Relays each ad lifecycle event from the Google Mobile Ads AdListener to one call on the listener
 * given at construction.
 */
package com.google.ads.mediation.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c.f;

final class c extends AdListener {

    private final a_2 a;
    private final f b;

    public c(a_2 adapter, f listener) {
        this.a = adapter;
        this.b = listener;
    }

    @Override
    public final void onAdClosed() {
        b.h();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // The error code from the ad library passes to the listener unchanged.
        b.b(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        b.i();
    }

    @Override
    public final void onAdLoaded() {
        b.f();
    }

    @Override
    public final void onAdOpened() {
        b.g();
    }

}
