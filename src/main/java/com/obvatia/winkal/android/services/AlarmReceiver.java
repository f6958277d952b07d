/*
 * Receives each alarm broadcast from AlarmManagerService and passes its extras to the
 * application's NotificationService for another notification attempt.
 */
package com.obvatia.winkal.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvatia.winkal.android.Application;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // These are the extras given to setRecurringAlarm; getExtras returns null when the intent
        // carries none.
        final Bundle extras = intent.getExtras();

        NotificationService notificationService = ((Application) context.getApplicationContext()).getNotificationService();

        notificationService.retryNotification(extras);
    }
}
