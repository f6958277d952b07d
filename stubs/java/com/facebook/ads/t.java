/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

/** Stand-in: NativeAd.Rating. */
public class t {

    private final double value;
    private final double scale;

    t(double value, double scale) {
        this.value = value;
        this.scale = scale;
    }

    /** getValue */
    public double a() {
        return value;
    }

    /** getScale */
    public double b() {
        return scale;
    }
}
