/*
 * Checks the Facebook helper under Robolectric with a plain Application. A deferred app link read
 * from a system property is handed out on the first fetch only. An inbound intent's applink bundle
 * yields its target URL. Permission names are classed without any session. The helper is built
 * from a TrackingService and a SecurePreferencesService on the same context.
 */
package com.obvatia.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvatia.android.services.SecurePreferencesService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.testing.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class V450FacebookHelperTest {

    /**
     * The property lives in the JVM, so it is cleared after each test; a link left set would be
     * handed out to whatever test next builds a helper.
     */
    @After
    public void noLink() {
        System.clearProperty("facebook.deferred.applink");
    }

    @Test
    public void aDeferredLinkIsHandedOnOnceAndInboundLinksGiveTheirTarget() {
        Context context = RuntimeEnvironment.getApplication();
        TrackingService tracking = new TrackingService(context, "UA-test");
        V450FacebookHelper helper = new V450FacebookHelper(context, tracking, new SecurePreferencesService(context, tracking, "k", false));
        // The link an ad click left for this install.
        System.setProperty("facebook.deferred.applink", "winkal://share/m/c007");
        assertEquals(Uri.parse("winkal://share/m/c007"), Await.value(helper.fetchDeferredAppLinkData()));
        // The second fetch settles with null: the link from the first fetch is not handed out
        // again.
        assertNull(Await.value(helper.fetchDeferredAppLinkData()));

        Bundle appLink = new Bundle();
        appLink.putString("target_url", "http://shareapp.example/share/m/c008");
        Intent inbound = new Intent(Intent.ACTION_VIEW, Uri.parse("fb123://applink")).putExtra("al_applink_data", appLink);
        assertEquals(Uri.parse("http://shareapp.example/share/m/c008"), V450FacebookHelper.getTargetUrlFromInboundIntent(context, inbound));
        // A VIEW intent with no al_applink_data extra has no target, so null comes back.
        assertNull(V450FacebookHelper.getTargetUrlFromInboundIntent(context, new Intent(Intent.ACTION_VIEW)));

        // A permission's kind, with no session granting anything.
        assertTrue(helper.isPublishPermission("publish_actions"));
        assertFalse(helper.isPublishPermission("email"));
    }
}
