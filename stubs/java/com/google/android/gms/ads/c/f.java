/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.ads.c;

/** Stand-in: the mediation interstitial listener. */
public interface f {
    void b(int errorCode);
    void f();
    void g();
    void h();
    void i();
}
