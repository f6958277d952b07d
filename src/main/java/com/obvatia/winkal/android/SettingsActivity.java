/*
 * Builds the settings screen from the preferences XML and ties each entry to a stored value in
 * PreferencesService or to an action that is tracked through TrackingService. The services and the
 * shared UiLifecycleHelper come from the Application in onCreate, before any listener is attached,
 * because every listener uses them. The account group is removed when nobody is logged in, and the
 * admin group stays only for a logged-in superuser. Lifecycle calls are passed on to
 * UiLifecycleHelper so that progress dialogs appear on this activity, and notification-open events
 * are recorded from both the launch intent and later intents.
 */
package com.obvatia.winkal.android;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.services.AuthenticationService;
import com.obvatia.winkal.android.services.NotificationService;
import com.obvatia.winkal.android.services.PreferencesService;

/**
 * Activity that allow the user configure it's preferences.
 */
public class SettingsActivity extends PreferenceActivity{
    private final static String PERIODIC_NOTIFICACION_KEY = "weekly_digest_reminder";
    private final static String REMINDER_NOTIFICATION_KEY = "fun_reminder";
    private final static String CLEAR_IMAGE_CACHE_KEY = "clear_image_cache";
    private final static String SEND_TEST_NOTIFICATION_KEY = "send_test_notification";
    private final static String SEND_UPDATE_NOTIFICATION_KEY = "send_update_notification";
    private final static String LOGOUT_KEY = "logout";
    private final static String ACCOUNT_SETTINGS_KEY = "account_settings";
    private final static String ADMIN_SETTINGS_KEY = "admin_settings";
    private final static String SEGMENT_KEY = "segment_picker";
    private final static String CLEAR_PREFERENCES_KEY = "clear_preferences";
    private final static String LOGGED_IN_AS_KEY = "logged_in_as";

    private TrackingService trackingService;
    Application application;
    AuthenticationService authenticationService;
    PreferencesService preferencesService;
    UiLifecycleHelper uiLifecycleHelper;

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onCreate(Bundle savedInstanceState) {
        // Passing 0 as the enter animation means no enter animation; the exit animation is the
        // platform slide-out-right.
        overridePendingTransition(0, android.R.anim.slide_out_right);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        application = (Application) this.getApplication();
        authenticationService = application.getAuthenticationService();
        preferencesService = application.getPreferencesService();
        uiLifecycleHelper = application.getUiLifecycleHelper();
        // Registers this activity as the helper's current activity, so the startProgress call in
        // the logout handler shows its dialog here.
        uiLifecycleHelper.onCreate(this, savedInstanceState);
        trackingService = application.getTrackingService();
        setUpActionbar();

        final PreferenceScreen preferenceScreen = getPreferenceScreen();

        // The cast result is used only in the logged-in branch below, to show the stored user's
        // name.
        LoggedInAsPreference preference = (LoggedInAsPreference) findPreference(LOGGED_IN_AS_KEY);
        if (!authenticationService.isLogged()){
            hideLoggedUserSettings(preferenceScreen);
        } else {
            if(preferencesService.getUser()!= null){
                preference.setUsername(preferencesService.getUser().getUsername());
            }
            Preference logoutPreference = findPreference(LOGOUT_KEY);
            logoutPreference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            application.getTrackingService().event(
                                    "Setting", "logout");
                            // The dialog is shown before the logout call and cancelled after the
                            // account group is removed, all inside this click handler.
                            uiLifecycleHelper.startProgress();
                            authenticationService.logout(SettingsActivity.this);
                            hideLoggedUserSettings(preferenceScreen);
                            uiLifecycleHelper.stopProgress();
                            return true;
                        }
                    });
        }

        ListPreference listPreference = (ListPreference) preferenceScreen.findPreference(PERIODIC_NOTIFICACION_KEY);
        // The stored frequency's ordinal is used both as the list value and as an index into the
        // display entries. For example, ordinal 1 gives the value "1" and the summary
        // periodicity_entries[1], so the array order must follow the Frequency order.
        int periodicityOrdinal = preferencesService.getPeriodicNotificacion().ordinal();
        listPreference.setValue(Integer.toString(periodicityOrdinal));
        final String[] periodicityValues = getResources().getStringArray(R.array.periodicity_entries);
        listPreference.setSummary(periodicityValues[periodicityOrdinal]);
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // A value that is not numeric throws NumberFormatException, and an exception
                    // from Frequency.make is also caught below; in both cases the stored setting
                    // stays unchanged.
                    NotificationService.Frequency periodicity =  NotificationService.Frequency.make(Integer.parseInt(newValue.toString()));

                    // Writing only on a real change keeps the store untouched when the same entry
                    // is picked again.
                    if (preferencesService.getPeriodicNotificacion() != periodicity) {
                        preferencesService.setPeriodicNotificacion(periodicity);
                        preference.setSummary(periodicityValues[periodicity.ordinal()]);
                    }
                } catch (Exception e){
                    application.getTrackingService().error("Invalid format for preference weekly_digest_reminder");
                }
                // Returning true lets the ListPreference keep the picked value even when parsing
                // failed.
                return true;
            }
        });
        setOnPreferenceChangeListener(preferenceScreen, REMINDER_NOTIFICATION_KEY);
        Preference clearImageCachePreference = preferenceScreen.findPreference(CLEAR_IMAGE_CACHE_KEY);
        clearImageCachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                application.getTrackingService().event("Setting", "clear-cache");
                application.getRequestQueue().getCache().clear();
                return true;
            }
        });
        Preference sendTestNotificationPreference = preferenceScreen.findPreference(SEND_TEST_NOTIFICATION_KEY);
        sendTestNotificationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                application.getTrackingService().event("Setting", "send-test-notification");
                application.getNotificationService().sendTestNotification();
                return true;
            }
        });

        Preference sendUpdateNotificacionPreference = preferenceScreen.findPreference(SEND_UPDATE_NOTIFICATION_KEY);
        sendUpdateNotificacionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                application.getTrackingService().event("Setting", "send-update-notification");
                application.getNotificationService().sendTestUpdateNotification();
                return true;
            }
        });

        // Each getUser call is checked separately. The admin group survives only when all three
        // conditions hold; otherwise it is removed in the else branch.
        if(authenticationService.isLogged() && preferencesService.getUser() != null && preferencesService.getUser().isSuperuser()){
            ListPreference segmentListPreference = (ListPreference) preferenceScreen.findPreference(SEGMENT_KEY);
            // The A/B segment is stored as an int and shown in the list as its decimal string.
            int abOrdinal = preferencesService.getAb();
            segmentListPreference.setValue(Integer.toString(abOrdinal));
            segmentListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        int ab = Integer.parseInt(newValue.toString());
                        if (preferencesService.getAb() != ab) {
                            preferencesService.setAb(ab);
                        }
                    } catch (Exception e) {
                        application.getTrackingService().error("Invalid format for preference segment_picker");
                    }
                    return true;
                }
            });
            // Clearing preferences is wired only for superusers, because this preference lives in
            // the admin group.
            Preference clearPreferencesPreference = preferenceScreen.findPreference(CLEAR_PREFERENCES_KEY);
            clearPreferencesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    preferencesService.clearPreferences();
                    return true;
                }
            });
        } else {
            hideSuperuserSettings(preferenceScreen);
        }
        handleIntent(getIntent());
    }

    /**
     * Whatever key is passed, the checkbox is initialised from the reminder setting, and a new
     * value is stored only when the key is REMINDER_NOTIFICATION_KEY. For any other key, changes
     * are accepted by the widget but not written to PreferencesService.
     */
    private void setOnPreferenceChangeListener(PreferenceScreen preferenceScreen, final String key){
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preferenceScreen.findPreference(key);
        checkBoxPreference.setChecked(preferencesService.getReminderNotificacion());
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A value that is not a Boolean is reported both to tracking and to logcat, and
                // the handler still returns true.
                if(newValue instanceof Boolean){
                    if (key.equals(REMINDER_NOTIFICATION_KEY)) {
                        if (preferencesService.getReminderNotificacion() != (Boolean) newValue) {
                            preferencesService.setReminderNotificacion((Boolean)newValue);
                        }
                    }
                } else {
                    application.getTrackingService().error("Invalid format for preference"+ key);
                    Log.println(Log.ERROR, "preference settings", "Invalid format for preference"+ key);
                }
                return true;
            }
        });
    }

    /**
     * Removes the whole account group from the screen. It runs at startup when logged out and
     * again after a logout click.
     */
    final void hideLoggedUserSettings(PreferenceScreen preferenceScreen){
        PreferenceGroup admin = (PreferenceGroup)findPreference(ACCOUNT_SETTINGS_KEY);
        preferenceScreen.removePreference(admin);
    }

    private void hideSuperuserSettings(PreferenceScreen preferenceScreen){
        PreferenceGroup admin = (PreferenceGroup)findPreference(ADMIN_SETTINGS_KEY);
        preferenceScreen.removePreference(admin);
    }

    @Override
    protected void onNewIntent(Intent intent){
        handleIntent(intent);

    }
    /**
     * Only intents that carry a "Notification" extra produce an "opened" event, and the extra's
     * string value is sent as the event label.
     */
    private void handleIntent(Intent intent){
        if(intent.hasExtra("Notification")){
            String value = intent.getExtras().getString("Notification");
            trackingService.event("Notification", "opened", value);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpActionbar() {
        // The runtime check keeps these ActionBar calls off older platforms. getActionBar can
        // still return null when the theme has no action bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            ActionBar actionBar = getActionBar();
            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
    }

    protected void onResume(){
        // Re-registers this activity as current, so dialogs attach here again after returning from
        // another screen.
        super.onResume();
        uiLifecycleHelper.onResume(this);
    }

    protected void onPause(){
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    protected void onDestroy(){
        super.onDestroy();
        uiLifecycleHelper.onPause();
    }

    public interface Callback {
        void call();
    }

}
