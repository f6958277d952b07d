/*
 * Implements FacebookHelper on an external login SDK. Each session is a V4Session wrapped around
 * an AccessToken obtained from static AccessToken.a(). The read and publish methods register a
 * V4LoginCallback on a callback manager that is created on first use. They then start the login,
 * whose result reaches that callback only through onActivityResult, so a login must be started
 * before results are forwarded. Separate helpers fetch deferred app links once per distinct link,
 * using PreferencesService, and turn inbound app-link intents into a target Uri while broadcasting
 * a navigation event.
 */
package com.obvatia.android.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.a.a_2;
import com.facebook.a.c;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.j;
import com.facebook.k;
import com.facebook.login.LoginClient;
import com.facebook.login.o;
import com.facebook.login.r;
import com.facebook.login.s;
import com.facebook.m;
import com.obvatia.android.services.PreferencesService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.android.services.UserCanceledException;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class V450FacebookHelper implements FacebookHelper {

    /**
     * Stays null until the first openForRead or openForPublish. onActivityResult ignores results
     * that arrive before then.
     */
    private j callbackManager;

    Context instanceContext;
    TrackingService trackingService;
    PreferencesService preferencesService;

    public V450FacebookHelper(Context instanceContext, TrackingService trackingService,
                              PreferencesService preferencesService) {
        this.instanceContext = instanceContext;
        this.trackingService = trackingService;
        this.preferencesService = preferencesService;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            try {
                callbackManager.a(requestCode, resultCode, data);
            } catch (Throwable throwable) {
                trackingService.error("FacebookHelper", throwable);
            }
        }
    }

    @Override
    public V4Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        // Starts no login and looks at none of its arguments. It returns the current token's
        // session, or null when AccessToken.a() gives none.
        return getActiveSession();
    }

    @Override
    public V4Session getActiveSession() {
        AccessToken accessToken = AccessToken.a();
        if (accessToken != null)
            return new V4Session(accessToken);
        else
            return null;
    }

    @Override
    public V4Session getOrCreateActiveSession() {
        // Unlike getActiveSession, this never returns null. With no token it wraps null, and the
        // V4Session then reports a null token string, not opened, and an empty permission set.
        return new V4Session(AccessToken.a());
    }

    /**
     * Synchronized so that concurrent first calls create only one CallbackManagerImpl.
     */
    protected synchronized j getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = new CallbackManagerImpl();
        }
        return callbackManager;
    }

    @Override
    public void reopenForRead(Activity activity, Session session, Set<String> permissions, StatusCallback statusCallback) {
        o.a();
        o.b();
        // The same arguments go unchanged to openForRead, so its permission check and exception
        // apply here too.
        openForRead(activity, session, permissions, statusCallback);
    }

    @Override
    public boolean isPublishPermission(String permission) {
        // The permission's kind, whether or not it is granted: the same test openForRead applies.
        return o.a(permission);
    }

    @Override
    public void openForRead(Activity activity, Session session, Set<String> permissions, StatusCallback statusCallback) {
        o loginManager = o.a();
        // The callback is registered before the permission check, so the registration has already
        // happened when the check throws.
        loginManager.a(getCallbackManager(), new V4LoginCallback(statusCallback));
        // A null set skips the check and goes to loginManager.a as is, and an empty set passes.
        // Example: in a three-entry set where o.a classifies only the second entry as publish,
        // that entry is named in the thrown FacebookException and no request is built.
        if (permissions != null) {
            for (String permission : permissions) {
                if (o.a(permission)) {
                    throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                            permission));
                }
            }
        }
        // The request covers the whole set and starts with an r bound to the given activity. Its
        // outcome reaches statusCallback later, through onActivityResult and V4LoginCallback.
        LoginClient.Request request = loginManager.a(permissions);
        r loginBehavior = new r(activity);
        loginManager.a(loginBehavior, request);
    }

    @Override
    public void openForPublish(Activity activity, Session session, Set<String> permissions, StatusCallback statusCallback) {
        o loginManager = o.a();
        loginManager.a(getCallbackManager(), new V4LoginCallback(statusCallback));
        // This is the reverse of the openForRead check: every entry must be classified as publish,
        // and the first read entry throws.
        if (permissions != null) {
            for (String permission : permissions) {
                if (!o.a(permission)) {
                    throw new FacebookException(String.format("Cannot pass a read permission (%s) to a request for publish authorization",
                            permission));
                }
            }
        }
        LoginClient.Request request = loginManager.a(permissions);
        r loginBehavior = new r(activity);
        loginManager.a(loginBehavior, request);
    }

    /**
     * The promise resolves with null when no link data arrives or when the link equals the one
     * last saved. Otherwise it saves the new link and resolves with it, so each distinct link is
     * handed on once. The callback resolves in every branch and never rejects.
     */
    public Promise<Uri, Throwable, Void> fetchDeferredAppLinkData() {
        final DeferredObject<Uri, Throwable, Void> deferred = new DeferredObject<Uri, Throwable, Void>();
        a_2.a(instanceContext, new c() {
            @Override
            public void onDeferredAppLinkDataFetched(a_2 appLinkData) {

                if (appLinkData != null) {
                    Uri uri = appLinkData.a;
                    String lastReceivedUri = preferencesService.getFacebookDeferredAppLink();

                    // The match is on the string form. When nothing has been saved yet, the stored
                    // value cannot equal the link, so the link is taken as new.
                    if (uri.toString().equals(lastReceivedUri)) {
                        // this link has already been processed, we just received it again
                        Log.w("Facebook App Link", "Received " + uri + " but we already have it. Ignoring");
                        deferred.resolve(null);
                        return;
                    }

                    Log.d("Facebook App Link", "Received " + uri);
                    // Because the link is saved before resolving, a later fetch that returns the
                    // same link resolves with null.
                    preferencesService.setFacebookDeferredAppLinkUri(uri.toString());

                    // notify whoever is interested in reacting to the app link
                    deferred.resolve(uri);
                } else {
                    deferred.resolve(null);
                }
            }
        });
        return deferred;
    }

    /**
     * @return always {@code false}
     */
    public static boolean appInviteDialogCanShow() {
        return false;
    }

    /**
     * Always rejected with UnsupportedOperationException, in line with appInviteDialogCanShow
     * returning false.
     */
    public Promise<Void, Throwable, Void> appInviteDialogShow(Activity activity, String appLinkUrl, String imageUrl) {
        DeferredObject<Void, Throwable, Void> deferred = new DeferredObject<Void, Throwable, Void>();
        deferred.reject(new UnsupportedOperationException("appInviteDialogShow"));
        return deferred;
    }

    /**
     * Perform static initialization of the Application.
     */
    public static void activateApp(Application application) {
        m.a(application);
        AppEventsLogger.a(application);
    }

    /**
     * Does nothing.
     */
    public static void activateApp(Context context) {
    }

    /**
     * Logs the "al_nav_in" app link event and returns the target URL of an inbound app link intent, if any.
     */
    public static Uri getTargetUrlFromInboundIntent(Context activity, Intent intent) {
        // Returns null unless the intent carries an "al_applink_data" bundle with a "target_url"
        // string. Only then is the "al_nav_in" event built and broadcast.
        Bundle applinkArgs = intent.getBundleExtra("al_applink_data");
        if (applinkArgs != null) {
            String targetString = applinkArgs.getString("target_url");
            if (targetString != null) {
                Bundle argBundle = new Bundle();
                if (intent != null) {
                    Bundle applinkData = intent.getBundleExtra("al_applink_data");
                    if(applinkData != null) {
                        argBundle = a.a_2.a(activity, "al_nav_in", applinkData, intent);
                    } else {
                        Uri uri = intent.getData();
                        if(uri != null) {
                            argBundle.putString("intentData", uri.toString());
                        }

                        Bundle intentExtras = intent.getExtras();
                        if(intentExtras != null)
                            for(String key : intentExtras.keySet()) {
                                Object value = intentExtras.get(key);
                                argBundle.putString(key, a.a_2.a(value));
                            }
                    }
                }

                a.a_2 event = new a.a_2(activity, "al_nav_in", argBundle);
                if (event.b == null) {
                    Log.d(event.getClass().getName(), "Event name is required");
                }

                // LocalBroadcastManager is reached by reflection, so a missing class or method
                // surfaces as an exception caught below. In that case only a debug log is written,
                // and the target URL is still returned.
                try {
                    Class<?> localBroadcastManagerClass = Class.forName("android.support.v4.content.LocalBroadcastManager");
                    Method getInstanceMethod = localBroadcastManagerClass.getMethod("getInstance", Context.class);

                    Method sendBroadcastMethod = localBroadcastManagerClass.getMethod("sendBroadcast", Intent.class);

                    Object localBroadcastManager = getInstanceMethod.invoke(null, event.a);
                    Intent broadcast = new Intent("com.parse.bolts.measurement_event");
                    broadcast.putExtra("event_name", event.b);
                    broadcast.putExtra("event_args", event.c);
                    sendBroadcastMethod.invoke(localBroadcastManager, broadcast);
                } catch (Exception e) {
                    Log.d(event.getClass().getName(), "LocalBroadcastManager in android support library is required to raise bolts event.");
                }

                // The Uri is parsed from the raw "target_url" string, whatever the broadcast's
                // outcome.
                return Uri.parse(targetString);
            }
        }
        return null;
    }

    /**
     * Maps the SDK's three outcomes onto one StatusCallback. Success wraps loginResult.a with no
     * exception. Cancel passes UserCanceledException and error passes the FacebookException, both
     * with getOrCreateActiveSession(), so the session argument is never null.
     */
    private class V4LoginCallback implements k<s> {
        StatusCallback statusCallback;

        V4LoginCallback(StatusCallback statusCallback) {
            this.statusCallback = statusCallback;
        }

        @Override
        public void onSuccess(s loginResult) {
            statusCallback.call(new V4Session(loginResult.a), null);
        }

        @Override
        public void onCancel() {
            statusCallback.call(getOrCreateActiveSession(), new UserCanceledException());
        }

        @Override
        public void onError(FacebookException error) {
            statusCallback.call(getOrCreateActiveSession(), error);
        }
    };

    /**
     * Holds one AccessToken and answers every getter from that held field.
     * closeAndClearTokenInformation passes null to the static AccessToken.a and Profile.a but
     * leaves the field as it is. This object therefore keeps returning its old values afterwards.
     */
    public class V4Session implements Session {
        private AccessToken accessToken;

        public V4Session(AccessToken accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        public void closeAndClearTokenInformation() {
            AccessToken.a(null);
            Profile.a(null);
        }

        @Override
        public String getAccessToken() {
            return accessToken != null ? accessToken.d_3 : null;
        }

        @Override
        public boolean isOpened() {
            // The session is open when a token exists and the current time is not after
            // accessToken.a. Example: if that Date equals the current instant, after() is false,
            // so the session still counts as open.
            return accessToken != null && !new Date().after(accessToken.a);
        }

        @Override
        public Set<String> getPermissions() {
            // With a token, this returns its set b as held. Without one, it returns an immutable
            // empty set rather than null.
            return accessToken != null ? accessToken.b : Collections.<String>emptySet();
        }
    }
}
