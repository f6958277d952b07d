/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

/** Stand-in: NativeAd.Image. */
public class s {

    private final String url;
    private final int width;
    private final int height;

    s(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** getUrl */
    public String a() {
        return url;
    }

    /** getWidth */
    public int b() {
        return width;
    }

    /** getHeight */
    public int c() {
        return height;
    }
}
