/*
 * Runs the application's automatic login off the main thread and attaches the given callback to
 * the promise that comes back. This is how login completion feeds the routing state.
 */
package com.obvatia.winkal.android.services;

import android.app.Activity;
import android.os.AsyncTask;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

class AutoLoginTask extends AsyncTask<Void, Void, Void> {
    final RouterService routerService;
    final Activity activity;
    final DoneCallback callback;

    AutoLoginTask(RouterService routerService, Activity activity, DoneCallback callback) {
        this.routerService = routerService;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... args) {
        Promise promise = routerService.application.getAuthenticationService().autoLogin(activity);
        // The task returns as soon as the callback is attached. The callback runs whenever the
        // promise resolves.
        promise.done(callback);

        return null;
    }
}
