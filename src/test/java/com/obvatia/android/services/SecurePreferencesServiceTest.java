/*
 * Checks SecurePreferencesService against the SharedPreferences file it writes: neither the key
 * name nor the plain value may appear on disk. A second instance built with the same secret still
 * reads the value back, and writing null makes the key read as null. A further test checks that
 * setting a campaign id sets the A/B group that getAb returns.
 */
package com.obvatia.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurePreferencesServiceTest {

    @Test
    public void valuesAndKeysAreStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        TrackingService tracking = new TrackingService(context, "UA-test");
        SecurePreferencesService preferences = new SecurePreferencesService(context, tracking, "s3cret", true);
        preferences.putSecure("token", "abc-123");

        SharedPreferences disk = context.getSharedPreferences("SecurePreferencesService", Context.MODE_PRIVATE);
        // Each stored key, and each stored value as text, is checked against the plain strings.
        for (String key : disk.getAll().keySet()) {
            assertFalse(key.contains("token"));
            assertFalse(String.valueOf(disk.getAll().get(key)).contains("abc-123"));
        }
        // A separate instance with the same secret and flag still finds the key and its plain
        // value.
        SecurePreferencesService again = new SecurePreferencesService(context, tracking, "s3cret", true);
        assertTrue(again.containsSecureKey("token"));
        assertEquals("abc-123", again.getSecureString("token"));

        again.putSecure("token", null);
        assertNull(again.getSecureString("token"));
    }

    @Test
    public void aCampaignIdEndingInAGroupSetsTheGroupBeforeTheConfigIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        SecurePreferencesService preferences = new SecurePreferencesService(context, new TrackingService(context, "UA-test"), "s3cret", false);
        // setCid is called on a fresh instance before anything reads the group, and the group must
        // then be 7.
        preferences.setCid("promo_7_29990101");
        assertEquals(7, preferences.getAb());
    }
}
