/*
 * Turns a content-list load error into a normal delivery of null data, so routing continues past a
 * failed load.
 */
package com.obvatia.winkal.android.services;

import com.obvatia.android.dataloader.DataLoader;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

class RouterErrorListener implements DataLoader.ErrorListener {
    final RouterService routerService;
    final RouterHolder holder;

    RouterErrorListener(RouterService routerService, RouterHolder holder) {
        this.routerService = routerService;
        this.holder = holder;
    }

    @Override
    public Promise<Void, Throwable, Void> onError(Throwable throwable) {
        holder.listener.onNewData(null);
        // Returns an already-resolved promise, which reports the error as handled.
        return new DeferredObject<Void, Throwable, Void>().resolve(null);
    }
}
