/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.ads;

/** Stand-in: an ad request. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
