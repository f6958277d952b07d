/*
 * Routing callback for links opened outside the splash flow. When the content list is ready, it
 * passes the caller's intent, the content id taken from the link, and any loaded items to the
 * notification callback.
 */
package com.obvatia.winkal.android.services;

import android.content.Intent;
import android.net.Uri;

import com.obvatia.winkal.android.entities.UserContent;

import java.util.Collection;

class UriCallback implements LoaderCallback {
    final RouterService routerService;
    final NotificationService.NotificationCallback callback;
    final Intent intent;
    final Uri uri;

    UriCallback(RouterService routerService, NotificationService.NotificationCallback callback, Intent intent, Uri uri) {
        this.routerService = routerService;
        this.callback = callback;
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void call() {
        callback.call(intent, routerService.getUserContentIdFor(uri), null, true);
    }

    @Override
    public void call(Collection<UserContent> userContents) {
        // userContents is null when the load failed, because the error listener delivers null
        // data.
        callback.call(intent, routerService.getUserContentIdFor(uri), userContents, true);
    }
}
