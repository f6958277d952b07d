/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in: CampaignTrackingReceiver, the install-referrer receiver; it logs the referrer. */
public class a_2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GAv4", "Campaign " + intent.getStringExtra("referrer"));
    }
}
