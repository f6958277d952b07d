/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.internal;

/** Stand-in: a dialog feature's configuration from the app's settings: its versions. */
public class ap {

    public final int[] c;

    ap(int[] versions) {
        this.c = versions;
    }
}
