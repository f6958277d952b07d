/*
 * Marks the minimum delay as elapsed and tries to start the next activity at once.
 */
package com.obvatia.winkal.android.services;

class DelayedStarter implements Runnable {
    final RouterService routerService;
    final RouterHolder holder;

    DelayedStarter(RouterService routerService, RouterHolder holder) {
        this.routerService = routerService;
        this.holder = holder;
    }

    @Override
    public void run() {
        synchronized (holder) {
            holder.delayed = true;
            if (!holder.started) {
                // Runs inline while still holding the holder's lock. Java monitors are reentrant,
                // so this does not deadlock.
                holder.activityStarter.run();
            }
        }
    }
}
