/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to AlarmReceiver with
 * caller-supplied extras. The first firing comes five minutes after setRecurringAlarm, then
 * roughly every fifteen minutes, and setRetryTimes can change both delays. Because PendingIntent
 * matching ignores extras, set and cancel always address the same single alarm: a second
 * setRecurringAlarm replaces the first and updates its extras through FLAG_UPDATE_CURRENT.
 */
package com.obvatia.winkal.android.services;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.obvatia.winkal.android.Application;

public class AlarmManagerService {

    /**
     * 1000 * 60 * 5 = 300000 ms and 1000 * 60 * 15 = 900000 ms. The fields are static and
     * non-final, so setRetryTimes changes them for every instance.
     */
    private static long MILLIS_TO_FIRST_RETRY = 1000 * 60 * 5;
    private static long MILLIS_BETWEEN_RETRIES = 1000 * 60 * 15;

    private Application application;

    public AlarmManagerService(final Application application) {
        this.application = application;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void setRecurringAlarm(final Bundle extras) { // Create the PendingIntent to start the AlarmReceiver at specific intervals.
        PendingIntent pendingIntent = this.makePendingIntent(extras);

        AlarmManager am = (AlarmManager) this.application.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift firings to batch them; RTC_WAKEUP fires on
        // wall-clock time and wakes the device.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MILLIS_TO_FIRST_RETRY, MILLIS_BETWEEN_RETRIES, pendingIntent);
    }

    private PendingIntent makePendingIntent(final Bundle extras) {
        Intent intent = new Intent(this.application, AlarmReceiver.class);
        intent.putExtras(extras);
        return PendingIntent.getBroadcast(this.application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Only alarms set after this call use the new delays; an alarm already registered keeps its
     * old timing until setRecurringAlarm runs again.
     */
    public void setRetryTimes(long millisToFirstRetry, long millisBetweenRetries) {
        MILLIS_TO_FIRST_RETRY = millisToFirstRetry;
        MILLIS_BETWEEN_RETRIES = millisBetweenRetries;
    }

    public void cancelAlarm(final Bundle extras) {
        PendingIntent pendingIntent = this.makePendingIntent(extras);
        AlarmManager manager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }
}
