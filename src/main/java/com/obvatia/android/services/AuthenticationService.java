package com.obvatia.android.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvatia.android.facebook.FacebookHelper;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Logs the user into the app's backend with a Facebook or Google token, or with the device's
 * uuid alone, and keeps the resulting state. Subclasses post the logins and store the state.
 */
public abstract class AuthenticationService {

    /** The request code of the Google authorization screen. */
    static final int GOOGLE_AUTHORIZATION_REQUEST = 1544;
    /** A login younger than this is not repeated by autoLogin. */
    static final long AUTO_LOGIN_INTERVAL = 24L * 60 * 60 * 1000;
    static final String PUBLISH_PERMISSION = "publish_actions";

    public enum State {
        UNCONNECTED, CONNECTED, LOGGED, LOGGED_WITH_PERMISSIONS;

        /** The state stored as its ordinal. */
        public static State make(int ordinal) {
            return values()[ordinal];
        }
    }

    public interface Listener {
        void onChange(State state);
    }

    public interface ErrorListener {
	/**
	 * The returned promise carries no value, only completion or failure.
	 */
	Promise<Void, Throwable, Void> onError(Throwable throwable);
    }

    protected final Context context;
    protected final TrackingService trackingService;
    protected final FacebookHelper facebookHelper;
    protected State state = State.UNCONNECTED;
    protected Set<String> facebookPermissions = Collections.emptySet();
    protected String googlePermissions = "oauth2:email profile";
    DeferredObject<State, Throwable, Void> deferredGoogle;
    private String googleEmail;

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();

    public AuthenticationService(Context context, TrackingService trackingService, FacebookHelper facebookHelper) {
        this.context = context;
        this.trackingService = trackingService;
        this.facebookHelper = facebookHelper;
    }

    public abstract boolean isLogged();

    public State getState() {
        return state;
    }

    public abstract void logout(Activity activity);

    protected void setState(State newState) {
        state = newState;
        storeState();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    protected void onChange() {
        for (Listener listener : listeners)
            listener.onChange(state);
    }

    protected void onError(Throwable throwable) {
        for (ErrorListener listener : errorListeners)
            listener.onError(throwable);
    }

    /**
     * Logs in with the device's uuid, unless a login younger than a day holds: then it resolves
     * at once with the stored state.
     */
    public Promise<State, Throwable, Void> autoLogin(Activity activity) {
        loadState();
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        if (isLogged() && System.currentTimeMillis() - getLastLoginTime() < AUTO_LOGIN_INTERVAL) {
            deferred.resolve(state);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("android_uuid", getAndroidUuid());
            appLogin(getAndroidLoginUrl(), params, deferred);
        }
        return deferred.promise();
    }

    /** Asks Facebook for the read permissions, then logs into the backend with its token. */
    public Promise<State, Throwable, Void> loginWithFacebook(Activity activity, String source) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        FacebookHelper.Session session = facebookHelper.getOrCreateActiveSession();
        AuthenticationService$FacebookStatusCallback callback = new AuthenticationService$FacebookStatusCallback(this, deferred, source);
        if (session.isOpened() && session.getPermissions().containsAll(facebookPermissions)) {
            callback.call(session, null);
        } else {
            facebookHelper.openForRead(activity, session, facebookPermissions, callback);
        }
        return deferred.promise();
    }

    public Promise<State, Throwable, Void> promptLogin(Activity activity, String source) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        loginWithFacebook(activity, source).done(new AuthenticationService$5(this, deferred)).fail(new AuthenticationService$6(this, deferred));
        return deferred.promise();
    }

    /**
     * Resolves with LOGGED_WITH_PERMISSIONS once the user granted the publish permission; a user
     * who is not logged is asked to log in first when login is true.
     */
    public Promise<State, Throwable, Void> promptPublishPermissions(Activity activity, String source, boolean login) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        if (isLogged()) {
            if (!checkPublishPermissions(deferred)) {
                requestPublishPermissions(activity, source, deferred);
            }
        } else if (login) {
            promptLogin(activity, source).done(new AuthenticationService$3(this, deferred, activity, source)).fail(new AuthenticationService$2(this, deferred));
        } else {
            deferred.resolve(state);
        }
        return deferred.promise();
    }

    /** Resolves the deferred and answers true when the publish permission is already granted. */
    boolean checkPublishPermissions(Deferred deferred) {
        if (hasPublishPermissions()) {
            setPublishPermissionsState(getActiveSession());
            deferred.resolve(state);
            return true;
        }
        return false;
    }

    void requestPublishPermissions(Activity activity, String source, Deferred deferred) {
        facebookHelper.openForPublish(activity, getActiveSession(), Collections.singleton(PUBLISH_PERMISSION),
                new AuthenticationService$4(this, deferred, source));
    }

    protected void setPublishPermissionsState(FacebookHelper.Session session) {
        setState(session.getPermissions().contains(PUBLISH_PERMISSION) ? State.LOGGED_WITH_PERMISSIONS : State.LOGGED);
    }

    boolean hasPermissions(Set permissions) {
        FacebookHelper.Session session = facebookHelper.getActiveSession();
        return session != null && session.isOpened() && session.getPermissions().containsAll(permissions);
    }

    public boolean hasPublishPermissions() {
        return hasPermissions(Collections.singleton(PUBLISH_PERMISSION));
    }

    /** The backend login with an open Facebook session; a refused token closes the session. */
    void appLogin(FacebookHelper.Session session, Deferred<State, Throwable, Void> deferred, boolean batch, Map<String, String> extraParams) {
        Map<String, String> params = getFacebookLoginParams(session.getAccessToken());
        if (extraParams != null)
            params.putAll(extraParams);
        deferred.fail(new AuthenticationService$8(this, session));
        appLogin(getFacebookLoginUrl(params), params, deferred);
    }

    /** Checks Play services, then gets the account's token off the main thread and logs in. */
    public Promise<State, Throwable, Void> loginWithGoogle(Activity activity, String email) {
        deferredGoogle = new DeferredObject<State, Throwable, Void>();
        googleEmail = email;
        int available = com.google.android.gms.common.d.a(context);
        if (available != 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(com.google.android.gms.common.d.a(available))
                    .setOnCancelListener(new AuthenticationService$12(this, available, deferredGoogle))
                    .show();
        } else {
            startProgress();
            new AuthenticationService$13(this, activity, email, trackingService.startTiming("Login", "GoogleLogin")).execute();
        }
        return deferredGoogle.promise();
    }

    void appLogin(String email, String token) {
        appLogin(getGoogleLoginUrl(), getGoogleLoginParams(email, token), deferredGoogle);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_AUTHORIZATION_REQUEST && deferredGoogle != null) {
            if (resultCode == Activity.RESULT_OK) {
                new AuthenticationService$13(this, activity, googleEmail, trackingService.startTiming("Login", "GoogleLogin")).execute();
            } else if (deferredGoogle.isPending()) {
                stopProgress();
                deferredGoogle.reject(new UserCanceledException());
            }
        } else {
            facebookHelper.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    protected FacebookHelper.Session getActiveSession() {
        return facebookHelper.getOrCreateActiveSession();
    }

    protected void facebookLogout(Activity activity) {
        getActiveSession().closeAndClearTokenInformation();
    }

    /** A random uuid made on the first call and kept in this service's preferences. */
    protected String getAndroidUuid() {
        SharedPreferences preferences = context.getSharedPreferences(AuthenticationService.class.getName(), Context.MODE_PRIVATE);
        String uuid = preferences.getString("android_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("android_uuid", uuid).apply();
        }
        return uuid;
    }

    protected abstract void appLogin(String url, Map<String, String> params, Deferred<State, Throwable, Void> deferred);

    protected abstract Map<String, String> getFacebookLoginParams(String accessToken);

    protected abstract String getFacebookLoginUrl(Map<String, String> params);

    protected abstract String getGoogleLoginUrl();

    protected abstract Map<String, String> getGoogleLoginParams(String email, String googleAccessToken);

    protected abstract String getAndroidLoginUrl();

    protected abstract void useWebAuthorization(UserRecoverableAuthException e, String accountName, Activity activity);

    protected abstract void storeState();

    protected abstract void loadState();

    protected abstract long getLastLoginTime();

    protected abstract void startProgress();

    protected abstract void stopProgress();
}
