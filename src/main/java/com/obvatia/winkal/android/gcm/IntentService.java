/*
 * Background worker that takes each intent forwarded by BroadcastReceiver, passes it to the
 * application's NotificationService, then releases the wake lock the receiver took.
 */
package com.obvatia.winkal.android.gcm;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.services.NotificationService;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class IntentService extends android.app.IntentService {

    private NotificationService notificationService;

    public IntentService() {
        super("IntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before any onHandleIntent call, so the service is looked up once and is
        // set by the time intents arrive.
        notificationService = ((Application) getApplication()).getNotificationService();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    protected void onHandleIntent(final Intent intent) {

        this.notificationService.onHandleIntent(intent);

        // Runs only after the notification work, so the device stays awake while that work is
        // done.
        BroadcastReceiver.completeWakefulIntent(intent);
    }
}
