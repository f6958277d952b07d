/*
 * Turns incoming message bundles into Android status-bar notifications for the app's content,
 * building on the shared notification service it extends. handleNotification and retryNotification
 * both lead to displayNotification. It drops periodic or reminder messages the user switched off,
 * starts a notification builder and passes the bundle's uri to checkUri. checkUri either opens an
 * outside viewer or routes the uri so content images can be preloaded; if expected data fails to
 * load, handleRetry uses the stored retry count and an alarm, otherwise the notification is
 * posted, with a picture and share/settings buttons when the content image loads. The test helpers
 * fake an optional app update through the stored client config.
 */
package com.obvatia.winkal.android.services;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obvatia.android.entities.ClientConfig;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.MainActivity;
import com.obvatia.winkal.android.R;
import com.obvatia.winkal.android.SettingsActivity;
import com.obvatia.winkal.android.entities.UserContent;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class NotificationService extends com.obvatia.android.services.NotificationService {
    /**
     * Static and not final, so setMaxRetries changes it for every instance; it is compared with
     * the retry count kept in preferences.
     */
    static int MAX_RETRIES = 10;

    /**
     * The content intent and the share action use this request code, and the settings action uses
     * one more; with FLAG_UPDATE_CURRENT, a PendingIntent matching an earlier one on code and
     * intent replaces that one's extras.
     */
    private static final int REQUEST_CODE_BASE = 0;
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String ACTION_SHARE_NAME = "share";
    private static final String ACTION_SETTINGS_NAME = "settings";
    /**
     * Used by getActions when the bundle has no "actions" entry, giving both share and settings
     * buttons.
     */
    private static final String DEFAULT_ACTIONS = ACTION_SHARE_NAME + "," + ACTION_SETTINGS_NAME;
    /**
     * The LED blinks 1000 ms on and 2000 ms off.
     */
    private static final int NOTIFICATION_LIGHT_OFF_MILLIS = 2000;
    private static final int NOTIFICATION_LIGHT_ON_MILLIS = 1000;
    private static final int NOTIFICATION_LIGHT_COLOR = Color.BLUE;

    private RouterService routerService;
    AlarmManagerService alarmManagerService;
    PreferencesService preferencesService;
    Application app;

    /**
     * make maps a stored ordinal back to a value, e.g. 1 gives DAILY while 7 or -1 give UNKNOWN;
     * only NONE suppresses periodic notifications in displayNotification.
     */
    public static enum Frequency {
        NONE, DAILY, WEEKLY, UNKNOWN;
        public static Frequency make(int ordinal) {
            for(Frequency frequency : values()) {
                if(frequency.ordinal() == ordinal) {
                    return frequency;
                }
            }
            return UNKNOWN;
        }
    }
    /**
     * trackingService, used later for error reports, comes from the superclass through this super
     * call.
     */
    public NotificationService(Application app, PreferencesService preferencesService, RouterService routerService, TrackingService trackingService, AlarmManagerService alarmManagerService) {
        super(app, preferencesService, trackingService);
        this.routerService = routerService;
        this.alarmManagerService = alarmManagerService;
        this.app = app;
        this.preferencesService = preferencesService;
    }

    /**
     * Needs at least five loaded content items because it reads index 4; with fewer, list.get
     * throws IndexOutOfBoundsException.
     */
    public void sendTestNotification() {
        Bundle data = new Bundle();
        List<UserContent> list = app.getUserContentService().getDataList().getList();
        UserContent content = list.get(4);
        data.putString("type", "test");
        data.putString("title", content.getTitle());
        data.putString("text", "Test notification");
        data.putString("uri", routerService.getWebappUrlFor(content, "test"));
        // Clear the request cache
        app.getRequestQueue().getCache().clear();
        // Goes through the same path as a real message; type "test" is neither periodic nor
        // reminder, so the user's notification settings never suppress it.
        handleNotification(data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public Promise<Void, Throwable, Void> handleNotification(Bundle data) {
        // A bundle without "type" counts as periodic and so obeys the periodic frequency setting.
        String type = getString(data, "type", "periodic");
        displayNotification(data, type);
        // Resolved at once, while displayNotification may still be waiting on callbacks, so
        // resolution does not mean the notification is already posted.
        return new DeferredObject<Void, Throwable, Void>().resolve(null);
    }
    public void retryNotification(Bundle data) {
        String type = getString(data, "type", "periodic");
        // Updates the stored retry state first; the image callback and handleRetry read it back
        // through getRetryCount.
        preferencesService.retryNotification();
        displayNotification(data, type);
    }

    private void displayNotification(final Bundle data, final String type) {
        // Parsed before the try, so a non-numeric "id" throws NumberFormatException to the caller;
        // a missing id becomes 0, and notifications sharing an id replace one another.
        final int id = Integer.parseInt(getString(data, "id", "0"));
        try {
            // Periodic messages stop when frequency is NONE and reminders stop when reminders are
            // off; any other type is always shown.
            if((type.equals("periodic") && preferencesService.getPeriodicNotificacion() == Frequency.NONE) || (type.equals("reminder") && !preferencesService.getReminderNotificacion())) {
                return;
            }
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
            builder.setAutoCancel(true);
            // Sound is on unless the bundle explicitly sets "sound" to false.
            if (data.getBoolean("sound", true)) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setLights(NOTIFICATION_LIGHT_COLOR, NOTIFICATION_LIGHT_ON_MILLIS, NOTIFICATION_LIGHT_OFF_MILLIS);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentTitle(getString(data, "title", app.getString(R.string.defaultTitle)));
            // Kept in a variable because it is reused as the summary text of the big-picture
            // style.
            final String contentText = getString(data, "text", app.getString(R.string.welcomeMessageLine1));
            builder.setContentText(contentText);
            builder.setContentInfo(data.getString("info"));


            final String uri = data.getString("uri");
            // The builder is shared with the nested callbacks, which may run later; every posting
            // branch below calls notify with the same id.
            checkUri(uri, data, new NotificationCallback() {
                @Override
                public void call(final Intent intent, final String userContentId, final Collection<UserContent> userContents, final boolean fetchData) {
                    final UserContentService userContentService = app.getUserContentService();
                    // handleRetry receives this callback and may call it again with null content
                    // and fetchData false, which leads to the posting branch.
                    final NotificationCallback notificationCallback = this;
                    userContentService.preloadUserContentImages(userContents, new UserContentService.ImagesCallback() {
                        @Override
                        public void call(Boolean failed) {
                            int retryCount = preferencesService.getRetryCount();
                            // Retry only while under MAX_RETRIES, when data was expected and
                            // either no content arrived or image loading failed; e.g. with
                            // MAX_RETRIES 10, count 3, fetchData true and failed true, handleRetry
                            // runs and nothing is posted now, while at count 10 the notification
                            // is posted.
                            if (retryCount < MAX_RETRIES && fetchData && (userContents == null || failed)) {
                                handleRetry(userContentId, notificationCallback, intent, data);
                            } else {
                                // Posting ends the retry cycle: the alarm for this bundle is
                                // cancelled and the stored count removed.
                                alarmManagerService.cancelAlarm(data);
                                preferencesService.removeRetryCount();
                                intent.putExtra("Notification", type);
                                // The activity is started from a notification, outside any
                                // existing task, so it starts a new task and clears the old one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                final PendingIntent contentIntent = PendingIntent.getActivity(app, REQUEST_CODE_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(contentIntent);

                                final Set<String> actions = getActions(data);
                                final NotificationManager notifManager = getNotificationManager();
                                // Without a content id (external uri or no uri) the notification
                                // is posted plain, with no picture or action buttons.
                                if(userContentId != null) {
                                    userContentService.getUserContent(userContentId, new UserContentService.Callback () {
                                        @Override
                                        public void call(UserContent userContent, Throwable error) {
                                            // If the content cannot be fetched, the notification
                                            // is still posted, only without picture or actions.
                                            if (error == null) {
                                                userContentService.getUserContentImage(userContent, new UserContentService.BitmapCallback() {

                                                    @Override
                                                    public void call(Bitmap result, Throwable error) {
                                                        // Action buttons are added only when the image
                                                        // loaded; with no image the notification has neither
                                                        // picture nor buttons.
                                                        if (error == null && result != null) {
                                                            builder.setLargeIcon(result);
                                                            NotificationCompat.BigPictureStyle picture = new NotificationCompat.BigPictureStyle();
                                                            picture.bigPicture(result);
                                                            picture.setSummaryText(contentText);
                                                            builder.setStyle(picture);
                                                            // May not have UserContent
                                                            if (userContentId != null && actions.contains(ACTION_SHARE_NAME)) {
                                                                // uri is non-null on this path because a content id
                                                                // only comes from routing the bundle's uri.
                                                                builder.addAction(R.drawable.abc_ic_menu_share_mtrl_alpha, app.getString(R.string.share), getShareActionIntent(type, userContentId, uri));
                                                            }
                                                            if (actions.contains(ACTION_SETTINGS_NAME)) {
                                                                builder.addAction(R.drawable.abc_ic_menu_preferences_mtrl_alpha, app.getString(R.string.settings), getSettingsActionIntent(type));
                                                            }
                                                        }
                                                        notifManager.notify(id, builder.build());
                                                    }
                                                });
                                            } else {
                                                notifManager.notify(id, builder.build());
                                            }


                                        }
                                    });

                                } else {
                                    notifManager.notify(id, builder.build());
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while this method is still running reach here; callbacks that
            // run later are outside this try.
            trackingService.error("Notification", e);
        }
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /*
 * if present, ask the router to retrieve the content
 */

    private void checkUri(String uri, final Bundle data, NotificationCallback callback) {
        Intent intent;
        // Three outcomes: no uri opens MainActivity, a routable uri opens MainActivity with that
        // data after preloading, and any other uri goes to ACTION_VIEW; only the routed case can
        // pass fetchData true and lead to a retry.
        if(uri != null) {
            Uri uriParsed = Uri.parse(uri);
            // we know how to route the URI
            if(routerService.canRouteUrl(uriParsed)) {
                intent = new Intent(app, MainActivity.class);
                intent.setData(uriParsed);
                preloadContent(uriParsed, callback, intent, data);
            } else {
                intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(uriParsed);
                callback.call(intent, null, null, false);
            }
        } else {
            intent = new Intent(app, MainActivity.class);
            callback.call(intent, null, null, false);
        }
    }

    /**
     * fetchData tells the receiver whether content was expected to load, so a missing result can
     * be retried instead of posted.
     */
    public static interface NotificationCallback {
        public void call(Intent intent, String id, Collection<UserContent> data, boolean fetchData);
    }

    private void preloadContent(Uri uri, NotificationCallback callback, Intent intent, Bundle data) {
        try {
            // If routing throws, the callback gets the content id without data, as when the
            // content could not be loaded, so a retry is scheduled.
            routerService.route(uri, intent, callback);
        } catch(Exception e) {
            trackingService.error("Notification", e);
            callback.call(intent, routerService.getUserContentIdFor(uri), null, true);
        }
    }

    /**
     * At count 0 a recurring alarm is set with the bundle; at or above MAX_RETRIES the callback is
     * called with null content and fetchData false; counts in between do nothing here.
     */
    final void handleRetry(final String userContentId, final NotificationCallback callback, final Intent intent, final Bundle data) {
        int retryCount = preferencesService.getRetryCount();
        if(retryCount == 0) {
            alarmManagerService.setRecurringAlarm(data);
        } else if(retryCount >= MAX_RETRIES) {
            callback.call(intent, userContentId, null, false);
        }
    }
    final PendingIntent getSettingsActionIntent(String type) {
        Intent actionSettingsIntent = new Intent(app, SettingsActivity.class);
        // The extra records which notification type and which button opened the settings screen.
        actionSettingsIntent.putExtra("Notification", type + "/" + ACTION_SETTINGS_NAME);
        return PendingIntent.getActivity(app, REQUEST_CODE_BASE + 1, actionSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    final PendingIntent getShareActionIntent(String type, String userContentId, String uri) {
        Intent actionShareIntent = new Intent(app, MainActivity.class);
        // Adds the share marker as the first query parameter, e.g. id 5 turns "/c/5?lang=en" into
        // "/c/5?a=share-5&lang=en", and "/c/5" into "/c/5?a=share-5&".
        uri = uri.replaceAll("([^?]+)\\??(.*)", "$1?a=" + ACTION_SHARE_NAME + "-" + userContentId + "&$2");
        actionShareIntent.setData(Uri.parse(uri));
        actionShareIntent.putExtra("Notification", type + "/" + ACTION_SHARE_NAME);
        return PendingIntent.getActivity(app, REQUEST_CODE_BASE, actionShareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /*
 * Gets a set of active notification actions
 */

    protected Set<String> getActions(Bundle data) {
        Set<String> actions =  new HashSet<String>();
        String actionNames = getString(data, "actions", DEFAULT_ACTIONS);
        // Names are split on commas and not trimmed, so "share, settings" yields " settings",
        // which matches no action.
        String[] split = actionNames.split(",");
        for (String item : split) {
            actions.add(item);
        }
        return actions;
    }
    protected String getString(Bundle data, String name, String defaultValue) {
        // Only an absent or null value falls back to the default.
        String result = data.getString(name);
        if (result != null) {
            return result;
        } else {
            return defaultValue;
        }
    }
    public void setMaxRetries(int max) {
        // Changes the static limit, so it applies to every instance.
        MAX_RETRIES = max;
    }
    @Override
    public String getSenderId() {
        return SENDER_ID;
    }

    public void sendTestUpdateNotification() {

        // force app update
        setMockUpdate(preferencesService.getVersionCode() + 1);
        // The flag lets resetTestUpdateNotification undo the faked update later.
        preferencesService.setTestUpdateNotificationFlag(true);
        // open the app to trigger the update check
        Intent intent = new Intent(app, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    public void resetTestUpdateNotification() {
        if(preferencesService.getTestUpdateNotificationFlag()) {
            // revert the mocked update
            int version = preferencesService.getVersionCode() - 1;
            // Sets the optional update version one below the current version code, so no newer
            // version is offered any more.
            preferencesService.setTestUpdateNotificationFlag(false);
            setMockUpdate(version);
        }
    }

    private void setMockUpdate(int version) {
        // Replaces the whole Update object with one holding only the optional update version, then
        // writes the config back; other fields of the previous Update are not carried over.
        ClientConfig clientConfig = preferencesService.getClientConfig();
        ClientConfig.Update update = new ClientConfig.Update();
        update.setVersionOptionalUpdate(version);
        clientConfig.setUpdate(update);
        preferencesService.setClientConfig(clientConfig);
    }
}
