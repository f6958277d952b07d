/*
 * Start-up screen. It takes its services from Application and preloads native ads when an A/B flag
 * is set. It also checks Play Services, then waits for the update check before routing on after a
 * splash delay. Activity start and stop are reported to tracking, and results from the update
 * screen go to the update service.
 */
package com.obvatia.winkal.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obvatia.android.activities.UpdateActivity;
import com.obvatia.android.services.TrackingService;
import com.obvatia.android.services.UpdateService;
import com.obvatia.winkal.android.services.NotificationService;
import com.obvatia.winkal.android.services.PreferencesService;

import org.jdeferred.DoneCallback;

import java.io.IOException;

public class MainActivity extends Activity {
	/**
	 * Milliseconds passed to the router as the delay before leaving this screen.
	 */
	private static final long SPLASH_SCREEN_TIMEOUT = 2000;
	private TrackingService trackingService;
    private UpdateService updateService;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // These getters run Application's initialize on the main thread if the background start-up
        // has not finished yet.
        final Application application = (Application)getApplication();
        if (application.getPreferencesService().abTest("Fb_Native_ad3")){
            application.getAdsService().getNativeAds(this);
        }
        final NotificationService notificationService = application.getNotificationService();
        trackingService = application.getTrackingService();
        trackingService.event("Misc", "MainActivityCreate");
        updateService = application.getUpdateService();
        final Handler handler = new Handler();
        // Posted rather than called directly, so the check runs after onCreate returns; an
        // IOException is reported to tracking instead of propagating.
        handler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    notificationService.checkPlayServices();
                } catch (IOException e) {
                    trackingService.error("PlayServices", e);
                }
            }
        });
        // Routing waits for the update check's promise to resolve. The boolean result is not read,
        // so routing happens either way.
        updateService.checkUpdate(this).then(new DoneCallback<Boolean>() {
            @Override
            public void onDone(Boolean result) {
                notificationService.resetTestUpdateNotification();
                application.getRouterService().route(MainActivity.this, SPLASH_SCREEN_TIMEOUT, handler);
            }
        });
	}


    @Override
    public void onStart() {
        super.onStart();
        trackingService.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        trackingService.activityStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Application application = (Application)getApplication();
        PreferencesService preferencesService = application.getPreferencesService();
        if (preferencesService.getTestUpdateNotificationFlag()){
            // simulated update result used while testing the update notification
            resultCode = UpdateActivity.RESULT_LATER;
        }
        updateService.onActivityResult(this, requestCode, resultCode, data);
    }
}
