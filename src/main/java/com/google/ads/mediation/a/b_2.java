/*
 * Relays each ad lifecycle event from the Google Mobile Ads AdListener to a call on the listener
 * given at construction, passing error codes through unchanged.
 */
package com.google.ads.mediation.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.c.d;

final class b_2 extends AdListener {

    private final a_2 a;
    private final d b;

    public b_2(a_2 adapter, d listener) {
        this.a = adapter;
        this.b = listener;
    }

    @Override
    public final void onAdClosed() {
        b.c();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        b.a(errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        b.d();
    }

    @Override
    public final void onAdLoaded() {
        b.a();
    }

    @Override
    public final void onAdOpened() {
        b.e();
        // Opening is reported as two calls on the listener, e first and then b, in that order.
        b.b();
    }

}
