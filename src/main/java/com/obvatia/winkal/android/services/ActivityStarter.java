/*
 * Launches the routed destination intent and finishes the current activity once content loading
 * and the minimum delay are both done. It checks and sets the flags under the shared holder's
 * lock.
 */
package com.obvatia.winkal.android.services;

import android.app.Activity;

class ActivityStarter implements Runnable {
    final RouterService routerService;
    final RouterHolder holder;
    final Activity activity;

    ActivityStarter(RouterService routerService, RouterHolder holder, Activity activity) {
        this.routerService = routerService;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (holder) {
            // The started flag makes the launch happen at most once, because the load callback,
            // the login callback and the delay timer can all trigger it. Login state is not
            // checked here.
            if (!holder.started && holder.loadded && holder.delayed) {
                holder.started = true;
                activity.startActivity(holder.intent);
                activity.finish();
            }
        }
    }
}
