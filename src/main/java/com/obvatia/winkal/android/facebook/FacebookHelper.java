/*
 * Adds nothing of its own: it passes the context, tracking service and preferences service
 * straight to V450FacebookHelper and inherits its behaviour unchanged.
 */
package com.obvatia.winkal.android.facebook;

import android.content.Context;

import com.obvatia.android.facebook.V450FacebookHelper;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.services.PreferencesService;

public class FacebookHelper extends V450FacebookHelper {

    public FacebookHelper(Context context, TrackingService trackingService, PreferencesService preferencesService) {
        super(context, trackingService, preferencesService);
    }
}
