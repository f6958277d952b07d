/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.share.internal;

import com.facebook.internal.o;

/** Stand-in: the share dialog's features. */
public enum ShareDialogFeature implements o {
    SHARE_DIALOG(20130618), PHOTOS(20140204), VIDEO(20141028);

    private final int minVersion;

    ShareDialogFeature(int minVersion) {
        this.minVersion = minVersion;
    }

    public String a() {
        return "com.facebook.platform.action.request.FEED_DIALOG";
    }

    public int b() {
        return minVersion;
    }
}
