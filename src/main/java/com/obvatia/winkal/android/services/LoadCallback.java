/*
 * Records that content data is ready and hides the progress bar if login has also finished. It
 * then posts a start attempt, working like AuthCallback with the two flags swapped.
 */
package com.obvatia.winkal.android.services;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.obvatia.winkal.android.entities.UserContent;

import java.util.Collection;

class LoadCallback implements LoaderCallback {
    final RouterService routerService;
    final RouterHolder holder;
    final ProgressBar progress;
    final Handler handler;

    LoadCallback(RouterService routerService, RouterHolder holder, ProgressBar progress, Handler handler) {
        this.routerService = routerService;
        this.holder = holder;
        this.progress = progress;
        this.handler = handler;
    }

    @Override
    public void call(Collection<UserContent> userContents) {
        // The items are ignored because only the fact that loading finished matters. This means
        // the null passed from the error path is harmless.
        call();
    }

    @Override
    public void call() {
        synchronized (holder) {
            holder.loadded = true;

            if (!holder.started) {
                if (progress != null && holder.logged) {
                    progress.setVisibility(View.GONE);
                }

                handler.post(holder.activityStarter);
            }
        }
    }
}
