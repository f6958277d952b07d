/*
 * Receives a broadcast and hands it, under a wake lock, to this package's IntentService, then
 * reports RESULT_OK to the sender.
 */
package com.obvatia.winkal.android.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), IntentService.class.getName());
        // startWakefulService holds a wake lock that lasts until IntentService calls
        // completeWakefulIntent with this same intent.
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
