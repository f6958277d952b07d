/*
 * Receives push-message intents and registers the device for push, leaving message handling and
 * the sender id to subclasses. onHandleIntent passes the extras of a RECEIVE intent whose
 * message_type is absent or gcm to handleNotification, and otherwise returns an already resolved
 * promise. checkPlayServices obtains a registration id only when PreferencesService has none
 * stored for the current app version. It records the outcome as a tracking event and saves the new
 * id.
 */
package com.obvatia.android.services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.a.a_2;

import java.io.IOException;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public abstract class NotificationService{

    protected final Context context;
    protected final PreferencesService preferencesService;
    protected final TrackingService trackingService;

    public NotificationService(Context context, PreferencesService preferencesService, TrackingService trackingService) {
        this.context = context;
        this.preferencesService = preferencesService;
        this.trackingService = trackingService;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public Promise<Void, Throwable, Void> onHandleIntent(Intent intent) {
        // A null intent or another action resolves at once, so callers can always chain on the
        // result.
        if (intent != null) {
            // The getExtras method returns the delivered key/value pairs
            Bundle extras = intent.getExtras();

            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                a_2.a(context);

                // A missing message_type is treated as an ordinary gcm message.
                String messageType = "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()) ? intent.getStringExtra("message_type") : null;

                if (messageType == null) {
                    messageType = "gcm";
                }

                // Empty extras are ignored, and so is any message type other than gcm.
                if (!extras.isEmpty() && "gcm".equals(messageType)) {
                    return handleNotification(extras);
                }
            }
        }

        return new DeferredObject<Void, Throwable, Void>().resolve(null);
    }

    /**
     * Synchronized so concurrent callers do not both register; a stored id means nothing is done.
     * A registration IOException is tracked and rethrown with no id saved, so the next call
     * retries.
     */
    public synchronized void checkPlayServices() throws IOException {

        String gcmId = preferencesService.getRegistrationId();
        if (gcmId == null) {
            int playServicesStatus = com.google.android.gms.common.d.a(context);
            // Any nonzero status is tracked as NotAvailable and returns without registering or
            // throwing.
            if (playServicesStatus != 0) {
                trackingService.event("Misc", "PlayServices", "NotAvailable");
            } else {
                try {
                    gcmId = a_2.a(context).a(getSenderId());
                    trackingService.event("Misc", "PlayServices", "Success");
                    preferencesService.setRegistrationId(gcmId);
                } catch (IOException ex) {
                    trackingService.event("Misc", "PlayServices", "RegistrationError");
                    throw ex;
                }
            }
        }
    }

    public abstract Promise<Void, Throwable, Void> handleNotification(Bundle data);

    public abstract String getSenderId();
}
