/*
 * Per-route mutable state shared by the routing helpers: the parsed link fields, the destination
 * intent, the listener pair and the readiness flags. The shown callbacks lock on the instance
 * before they touch the flags.
 */
package com.obvatia.winkal.android.services;

import android.content.Intent;

import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.winkal.android.entities.UserContent;

final class RouterHolder {
    public String timeline;
    final RouterService routerService;
    Intent intent;
    boolean loadded;
    boolean delayed;
    String userContentId;
    public String query;
    public String category;
    Runnable activityStarter;
    boolean logged;
    boolean started;
    DataLoader.Listener<UserContent> listener;
    DataLoader.ErrorListener errorListener;

    RouterHolder(RouterService routerService) {
        this.routerService = routerService;
        loadded = false;
        delayed = false;
        logged = false;
        started = false;
    }
}
