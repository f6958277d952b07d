/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.share.internal;

import com.facebook.internal.o;

/** Stand-in: the Open Graph action dialog's feature. */
public enum OpenGraphActionDialogFeature implements o {
    OG_ACTION_DIALOG;

    public String a() {
        return "com.facebook.platform.action.request.OGACTIONPUBLISH_DIALOG";
    }

    public int b() {
        return 20130618;
    }
}
