/*
 * Checks the settings screen against app state: preference changes are stored and posted to the
 * backend, the image cache is emptied, a test notification is shown, and a superuser can choose
 * the segment. Screens are built with Robolectric after the app has been launched and, where
 * needed, signed in, because which preferences exist depends on that state. The click helper calls
 * the click listener directly, so each preference it is given must have one set, or a
 * NullPointerException follows.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import backend.BackendServer;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.services.NotificationService;
import com.obvatia.winkal.android.services.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class SettingsTest {

    private static void click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void notificationSettingsAreStoredPostedAndUsed() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        PreferencesService preferences = app.getPreferencesService();
        AppDriver.launch(null, 10);
        // The launch's auto-login gives the device a backend session.
        Await.until(() -> preferences.getToCookies().contains("access_token="));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(settings.findPreference("account_settings"));
        assertNull(settings.findPreference("admin_settings"));

        // Taking the POST count first lets the later wait ask for two more posts, matching the two
        // changes below, whatever the launch already sent.
        final int posts = AppDriver.count("POST /api/user-preferences/me");
        ListPreference frequency = (ListPreference) settings.findPreference("weekly_digest_reminder");
        // The listener gets the string "1", as a ListPreference hands its value over; the stored
        // frequency and the summary both follow from it.
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "1");
        assertEquals(NotificationService.Frequency.DAILY, preferences.getPeriodicNotificacion());
        assertEquals("Daily", frequency.getSummary());
        CheckBoxPreference reminder = (CheckBoxPreference) settings.findPreference("fun_reminder");
        // Passing the negation of the stored value makes this a real change whatever the default
        // is.
        reminder.getOnPreferenceChangeListener().onPreferenceChange(reminder, !preferences.getReminderNotificacion());
        Await.until(() -> AppDriver.count("POST /api/user-preferences/me") >= posts + 2);

        com.android.volley.Cache.Entry entry = new com.android.volley.Cache.Entry();
        entry.data = new byte[]{1};
        // A one-byte entry is put under an image URL so that clear_image_cache has something to
        // remove.
        app.getRequestQueue().getCache().put("http://127.0.0.1/images/c001/large.png", entry);
        String cached = "http://127.0.0.1/images/c001/large.png";
        assertNotNull(app.getRequestQueue().getCache().get(cached));
        click(settings.findPreference("clear_image_cache"));
        assertNull(app.getRequestQueue().getCache().get(cached));

        click(settings.findPreference("send_test_notification"));
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(notifications).size() == 1);
    }

    @Test
    public void aSuperuserPicksTheSegment() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The backend's data names this device a superuser's.
        app.getSharedPreferences(com.obvatia.android.services.AuthenticationService.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("android_uuid", "admin-device").commit();
        UserContentListActivity list = AppDriver.launch(null, 10);
        shadowOf(list).clickMenuItem(R.id.action_login);
        ShadowActivity.IntentForResult screen = shadowOf(list).getNextStartedActivityForResult();
        // The sign-in screen is not run; its result is handed straight back as RESULT_OK, and the
        // wait below covers the sign-in that follows.
        shadowOf(list).receiveResult(screen.intent, Activity.RESULT_OK, null);
        Await.until(() -> app.getAuthenticationService().isLogged());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference segment = (ListPreference) settings.findPreference("segment_picker");
        segment.getOnPreferenceChangeListener().onPreferenceChange(segment, "7");
        assertEquals(7, app.getPreferencesService().getAb());
        assertTrue(app.getPreferencesService().getToCookies().contains("ab4=7"));

        // Signed in with no stored user, the screen opens without the superuser's picker.
        app.getPreferencesService().setUser(null);
        assertNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().findPreference("segment_picker"));

        // Uses the first screen, built while the user was still stored.
        Preference logout = settings.findPreference("logout");
        click(logout);
    }
}
