/*
 * Drives the app's install-referrer handling through real broadcasts and reads the effects back
 * from the analytics hit list and the preferences service. installReferrer sends the intent with
 * the Play install-referrer action and then idles the main looper, so receivers have run before
 * any assertion, and each step depends on that. A referrer with a cid, an empty referrer on a
 * Brazilian SIM, and a transaction are checked in turn against the same app state.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obvatia.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ReferrerTest {

    private static void installReferrer(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setAction("com.android.vending.INSTALL_REFERRER"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theInstallReferrerSetsTheCampaignOrTheBrazilianFacebookSegment() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The list is fetched once, before any broadcast, and read again after later steps, so the
        // checks rely on it being the list that later hits are added to.
        java.util.List<java.util.Map<String, String>> hits = com.google.android.gms.analytics.GoogleAnalytics
                .a(app).a("UA-00000000-1").getHits();
        installReferrer(new Intent().putExtra("referrer", "utm_source=facebook&cid=promo_3_20260101"));
        // One broadcast, one receiver: a single referrer event, an interactive one.
        int referrers = 0;
        for (java.util.Map<String, String> hit : hits.toArray(new java.util.Map[0]))
            if ("referrer".equals(hit.get("&ea")) && "0".equals(hit.get("&ni"))) referrers++;
        assertEquals(1, referrers);
        assertEquals("promo_3_20260101", app.getPreferencesService().getCid());
        assertTrue(app.getPreferencesService().getToCookies().contains("cid=promo_3_20260101"));

        // An install with no referrer, on a Brazilian SIM, is counted as bought Facebook traffic.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimCountryIso("br");
        installReferrer(new Intent());
        assertEquals(11, app.getPreferencesService().getAb());

        // A transaction hit carries its tax.
        app.getTrackingService().transaction("t1", "store", 2.0, 0.5, 1.0, "EUR");
        assertEquals("0.5", hits.get(hits.size() - 1).get("&tt"));
    }
}
