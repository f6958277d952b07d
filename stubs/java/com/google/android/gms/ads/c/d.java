/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.ads.c;

/** Stand-in: the mediation banner listener. */
public interface d {
    void a();
    void a(int errorCode);
    void b();
    void c();
    void d();
    void e();
}
