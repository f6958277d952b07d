/*
 * Decides whether a share content class can be handled. Link and Open Graph content always pass.
 * Photo and video content pass only when a version lookup for their dialog feature returns
 * something other than -1. Any other content class fails.
 */
package com.facebook.share.a;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.aa;
import com.facebook.internal.al;
import com.facebook.internal.ap;
import com.facebook.internal.o;
import com.facebook.internal.p;
import com.facebook.m;
import com.facebook.share.internal.OpenGraphActionDialogFeature;
import com.facebook.share.internal.ShareDialogFeature;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class a_2 extends p<ShareContent, Object> {

    /**
     * Request code taken from the Share offset of CallbackManagerImpl, held once for the class.
     */
    private static final int b =
            CallbackManagerImpl.RequestCodeOffset.Share.a();

    /**
     * Content classes that match none of the checks keep result at false.
     */
    public static boolean a(Class<? extends ShareContent> contentType) {
        boolean result = false;
        if (ShareLinkContent.class.isAssignableFrom(contentType) ||
                ShareOpenGraphContent.class.isAssignableFrom(contentType)) {
            result = true;
        } else {
            // feature stays null for classes other than the ones tested here, which skips the
            // lookup and returns false.
            o feature = null;
            if (ShareLinkContent.class.isAssignableFrom(contentType)) {
                feature = ShareDialogFeature.SHARE_DIALOG;
            } else if (SharePhotoContent.class.isAssignableFrom(contentType)) {
                feature = ShareDialogFeature.PHOTOS;
            } else if (ShareVideoContent.class.isAssignableFrom(contentType)) {
                feature = ShareDialogFeature.VIDEO;
            } else if (ShareOpenGraphContent.class.isAssignableFrom(contentType)) {
                feature = OpenGraphActionDialogFeature.OG_ACTION_DIALOG;
            }
            if (feature != null) {
                String applicationId = m.i();
                String action = feature.a();
                // featureInfo may be null; the check then falls back to a one-element array
                // holding feature.b().
                ap featureInfo = al.a(applicationId, action, feature.name());
                // Ensure that this feature has available version
                if (aa.a(action, featureInfo != null
                        ? featureInfo.c
                        : new int[]{feature.b()}
                ) != -1) {
                    // A return of -1 from the lookup means no usable version, so result stays
                    // false.
                    result = true;
                }
            }
        }
        return result;
    }
}
