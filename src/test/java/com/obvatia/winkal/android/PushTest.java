/*
 * Tests push messages from delivery to notification. A GCM receive broadcast reaches the app's
 * receiver, which starts IntentService, and the service posts a notification through
 * NotificationManager. The tests cover content pushes with a big picture and two actions, periodic
 * pushes that follow the user's frequency setting, the image preload shortcuts, and alarm-driven
 * retries for content that fails to load. The deliver helper must run for each push, because
 * Robolectric does not run a started service by itself.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.gcm.IntentService;
import com.obvatia.winkal.android.services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PushTest {

    private static Intent push(String type, String uri) {
        // The type extra selects how the push is handled, and uri names its target.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", type).putExtra("title", "Today's best").putExtra("text", "A dog and a fridge")
                .putExtra("uri", uri);
    }

    /** Delivers a push as GCM does: to the receiver, which hands it to the intent service. */
    private static void deliver(Intent push) {
        // Sent as an ordered broadcast, the way GCM delivers. Idling the main looper runs the
        // receiver, which then starts the service.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(push, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IntentService.class.getName(), started.getComponent().getClassName());
        // The test creates the service and runs one start command itself, with flags 0 and start
        // id 1.
        Robolectric.buildService(IntentService.class, started).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aContentPushPostsABigPictureNotificationWithShareAndSettings() {
        AppDriver.route(null);
        deliver(push("daily", "http://shareapp.example/share/m/c002"));
        // Polls because the service posts the notification asynchronously.
        Await.until(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Today's best", notification.extras.getString(Notification.EXTRA_TITLE));
        // A big picture is present, so the content's image was loaded before posting.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // Two actions: share at index 0 and settings.
        assertEquals(2, notification.actions.length);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Intent share = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // The share action opens the content link with a=share-c002& appended, the same form of
        // share link DeepLinkTest launches.
        assertEquals("http://shareapp.example/share/m/c002?a=share-c002&", share.getDataString());

        // A routed list with no contents has no images to wait for: the preload is done at once.
        final boolean[] preloaded = new boolean[1];
        ((Application) RuntimeEnvironment.getApplication()).getUserContentService()
                .preloadUserContentImages(java.util.Collections.<com.obvatia.winkal.android.entities.UserContent>emptyList(), failed -> preloaded[0] = true);
        // With an empty list the callback runs during the call itself, so the flag is already set
        // here.
        assertTrue(preloaded[0]);
        // Nor are images preloaded on a device without Wi-Fi.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the Wi-Fi network info, leaving the device without Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        assertFalse(((Application) RuntimeEnvironment.getApplication()).getUserContentService().shouldPreloadImages());
    }

    @Test
    public void aPeriodicPushIsSuppressedWhenTheUserTurnedThemOff() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppDriver.route(null);
        deliver(push("periodic", "http://elsewhere.example/page"));
        Await.until(() -> shadowOf(notifications()).size() == 1);
        Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // A periodic push to a link off the app's host opens that link unchanged with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://elsewhere.example/page", tap.getDataString());

        // NONE turns periodic pushes off.
        app.getPreferencesService().setPeriodicNotificacion(NotificationService.Frequency.NONE);
        deliver(push("periodic", null));
        // The intent service handles the push on its own thread; give it time to post.
        Thread.sleep(500);
        // Idles the main looper so any notification the service posted has reached the manager.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Still only the first notification, so the second periodic push was dropped.
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void aContentThatFailsToLoadIsRetriedByTheAlarmUntilTheLimit() throws Exception {
        final Application app = (Application) RuntimeEnvironment.getApplication();
        AppDriver.route(null);
        // A limit of 2 makes the test short. The finally block sets it back to 10 even if a check
        // fails.
        app.getNotificationService().setMaxRetries(2);
        try {
            deliver(push("daily", "http://shareapp.example/share/m/nosuch"));
            final android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // The nosuch content fails to load, so an alarm is scheduled instead of a
            // notification.
            Await.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
            assertEquals(0, shadowOf(notifications()).size());

            // Each alarm redelivers the push; at the limit it is posted without its content.
            android.app.PendingIntent retry = shadowOf(alarms).peekNextScheduledAlarm().operation;
            // The first redelivery raises the retry count to 1 and still posts nothing.
            retry.send();
            Await.until(() -> app.getPreferencesService().getRetryCount() == 1);
            assertEquals(0, shadowOf(notifications()).size());
            // The second redelivery reaches the limit of 2. The push is posted without a picture
            // and the retry count resets to 0.
            retry.send();
            Await.until(() -> shadowOf(notifications()).size() == 1);
            assertEquals(0, app.getPreferencesService().getRetryCount());
            assertEquals(null, shadowOf(notifications()).getAllNotifications().get(0).extras.get(android.app.Notification.EXTRA_PICTURE));
        } finally {
            app.getNotificationService().setMaxRetries(10);
        }
    }
}
