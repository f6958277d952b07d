/*
 * Records that automatic login has completed in the shared holder. If loading is also done it
 * hides the progress bar, and it posts another start attempt to the handler.
 */
package com.obvatia.winkal.android.services;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.obvatia.android.services.AuthenticationService;

import org.jdeferred.DoneCallback;

class AuthCallback implements DoneCallback<AuthenticationService.State> {
    final RouterService routerService;
    final RouterHolder holder;
    final ProgressBar progress;
    final Handler handler;

    AuthCallback(RouterService routerService, RouterHolder holder, ProgressBar progress, Handler handler) {
        this.routerService = routerService;
        this.holder = holder;
        this.progress = progress;
        this.handler = handler;
    }

    @Override
    public void onDone(AuthenticationService.State result) {
        synchronized (holder) {
            holder.logged = true;

            if (!holder.started) {
                if (progress != null && holder.loadded) {
                    progress.setVisibility(View.GONE);
                }

                handler.post(holder.activityStarter);
            }
        }
    }
}
