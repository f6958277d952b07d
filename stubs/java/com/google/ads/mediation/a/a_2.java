/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.ads.mediation.a;

/** Stand-in: the AdMob mediation adapter the listener pieces belong to. */
public class a_2 {
}
