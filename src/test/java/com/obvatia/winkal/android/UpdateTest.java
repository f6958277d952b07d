/*
 * Runs the update check from backend config to the update screen and back to MainActivity. Each
 * test sets the backend's offer with setUpdate, waits in configFetched until the stored client
 * config shows the offered version, and only then starts MainActivity, so the check sees the new
 * config. updateScreen asserts that the next activity started for a result is UpdateActivity, and
 * the result the update screen gives is fed back to MainActivity by hand.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.obvatia.android.activities.UpdateActivity;
import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class UpdateTest {

    @After
    public void noUpdate() throws Exception {
        // The offer lives on the shared backend, so it is reset after each test to keep later ones
        // from seeing an update.
        BackendServer.shared().setUpdate(0, 0);
    }

    private static void configFetched(final int optionalVersion) {
        AppDriver.route(null);
        final com.obvatia.winkal.android.services.PreferencesService preferences =
                ((Application) org.robolectric.RuntimeEnvironment.getApplication()).getPreferencesService();
        // Waiting on the optional version only shows that this config has arrived; the required
        // version set alongside it is not checked here.
        Await.until(() -> preferences.getClientConfig().getUpdate().getVersionOptionalUpdate() == optionalVersion);
    }

    private static ShadowActivity.IntentForResult updateScreen(ActivityController<MainActivity> main) {
        ShadowActivity.IntentForResult screen = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(UpdateActivity.class.getName(), screen.intent.getComponent().getClassName());
        return screen;
    }

    @Test
    public void anOptionalUpdateIsOfferedAndLaterGoesOn() throws Exception {
        // The installed version is 10; the backend offers 11 and requires none. The first start learns of it.
        BackendServer.shared().setUpdate(11, 0);
        configFetched(11);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult screen = updateScreen(main);
        assertEquals("A new Winkal", screen.intent.getStringExtra("title"));
        assertEquals("A new version is out.", screen.intent.getStringExtra("description"));

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, screen.intent).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(com.obvatia.android.R.id.update_later_button).getVisibility());
        update.findViewById(com.obvatia.android.R.id.update_later_button).performClick();
        // Later gives RESULT_LATER, which is what MainActivity receives next.
        assertEquals(UpdateActivity.RESULT_LATER, shadowOf(update).getResultCode());

        shadowOf(main.get()).receiveResult(screen.intent, shadowOf(update).getResultCode(), null);
        final Intent[] started = new Intent[1];
        // The loop takes started activities until the content list shows, so any started before it
        // are skipped; reaching it means a later answer lets the app go on.
        Await.until(() -> (started[0] = shadowOf(main.get()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(UserContentListActivity.class.getName()));
    }

    @Test
    public void aMandatoryUpdateHasNoLaterAndBackEndsTheApp() throws Exception {
        // 11 is required above the installed 10.
        BackendServer.shared().setUpdate(11, 11);
        configFetched(11);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult screen = updateScreen(main);
        assertEquals("This version no longer works. Please update.", screen.intent.getStringExtra("description"));
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, screen.intent).setup().get();
        assertEquals(View.GONE, update.findViewById(com.obvatia.android.R.id.update_later_button).getVisibility());

        // RESULT_CANCELED is what leaving the screen with back returns; with an update required,
        // MainActivity then finishes.
        shadowOf(main.get()).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.get().isFinishing());
    }
}
