/*
 * Runs three login routes into the app's backend, and each answers through a jdeferred promise: a
 * device uuid login, a Facebook login that first opens a session with the needed read permissions,
 * and a Google login whose token is fetched on a background task. Subclasses supply the backend
 * request through the abstract appLogin, plus the urls, parameters, progress display and the
 * storage of State, which setState writes on every change. The Google route shares deferredGoogle
 * and googleEmail across loginWithGoogle, GoogleTokenTask and onActivityResult. The hosting
 * activity must therefore forward its results to onActivityResult for the Google authorization and
 * Facebook screens to finish.
 */
package com.obvatia.android.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.obvatia.android.facebook.FacebookHelper;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.d;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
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
    /**
     * The one Facebook permission that separates LOGGED_WITH_PERMISSIONS from LOGGED in
     * setPublishPermissionsState and hasPublishPermissions.
     */
    static final String PUBLISH_PERMISSION = "publish_actions";

    public enum State {
        /**
         * Constant order matters because make turns a stored ordinal back into a state by
         * position; reordering or inserting constants would change what already stored values load
         * as.
         */
        UNCONNECTED, CONNECTED, LOGGED, LOGGED_WITH_PERMISSIONS;

        /** The state stored as its ordinal. */
        public static State make(int ordinal) {
            // With four constants only 0 to 3 are valid, e.g. make(1) gives CONNECTED; any other
            // ordinal throws ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    }

    public interface Listener {
        void onChange(State state);
    }

    public interface ErrorListener {
	/**
	 * onError in this class calls every registered listener and discards the promise each one
	 * returns.
	 */
	Promise<Void, Throwable, Void> onError(Throwable throwable);
    }

    protected final Context context;
    protected final TrackingService trackingService;
    protected final FacebookHelper facebookHelper;
    /**
     * Starts as UNCONNECTED until loadState or setState replaces it; getState returns this field
     * without reloading.
     */
    protected State state = State.UNCONNECTED;
    /**
     * Empty by default, so the containsAll check in loginWithFacebook passes for any opened
     * session until a subclass assigns the permissions it needs.
     */
    protected Set<String> facebookPermissions = Collections.emptySet();
    /**
     * Passed with the account email to the call in GoogleTokenTask whose result is used as the
     * Google token.
     */
    protected String googlePermissions = "oauth2:email profile";
    /**
     * Each loginWithGoogle call replaces this, so GoogleTokenTask and onActivityResult settle the
     * latest Google login; it stays null until the first call, which onActivityResult checks
     * before using it.
     */
    DeferredObject<State, Throwable, Void> deferredGoogle;
    /**
     * Kept so that the token task restarted from onActivityResult after the authorization screen
     * uses the same account.
     */
    private String googleEmail;

    /**
     * Copy-on-write lists let a listener add or remove listeners while onChange or onError
     * iterates, because each loop walks a snapshot.
     */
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

    /**
     * Persists every change through the subclass's storeState but notifies nobody; listeners hear
     * of it only when onChange is called.
     */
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
        // Loads the stored state first so that isLogged and getLastLoginTime below see what was
        // persisted, not the in-memory defaults.
        loadState();
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        // E.g. a login 23 hours ago gives 82,800,000 ms, under the 86,400,000 ms interval, so no
        // request is sent; at 25 hours a new uuid login is posted.
        if (isLogged() && System.currentTimeMillis() - getLastLoginTime() < AUTO_LOGIN_INTERVAL) {
            deferred.resolve(state);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("android_uuid", getAndroidUuid());
            // The subclass's appLogin receives the deferred and is left to settle it with the
            // backend's answer.
            appLogin(getAndroidLoginUrl(), params, deferred);
        }
        return deferred.promise();
    }

    /** Asks Facebook for the read permissions, then logs into the backend with its token. */
    public Promise<State, Throwable, Void> loginWithFacebook(Activity activity, String source) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        FacebookHelper.Session session = facebookHelper.getOrCreateActiveSession();
        // Building the callback already tracks a "try" event and starts the login timing.
        FacebookStatusCallback callback = new FacebookStatusCallback(this, deferred, source);
        // An open session holding every needed permission goes straight to the callback with no
        // error, skipping the Facebook screen; otherwise openForRead shows that screen and calls
        // back later.
        if (session.isOpened() && session.getPermissions().containsAll(facebookPermissions)) {
            callback.call(session, null);
        } else {
            facebookHelper.openForRead(activity, session, facebookPermissions, callback);
        }
        return deferred.promise();
    }

    public Promise<State, Throwable, Void> promptLogin(Activity activity, String source) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        // The wrapper resolves with whatever state the Facebook login resolved with, and rejects
        // only while still pending, so its promise settles once.
        loginWithFacebook(activity, source).done(new PromptLoginDoneCallback(this, deferred)).fail(new RejectWhilePendingCallback(this, deferred));
        return deferred.promise();
    }

    /**
     * Resolves with LOGGED_WITH_PERMISSIONS once the user granted the publish permission; a user
     * who is not logged is asked to log in first when login is true.
     */
    public Promise<State, Throwable, Void> promptPublishPermissions(Activity activity, String source, boolean login) {
        Deferred<State, Throwable, Void> deferred = new DeferredObject<State, Throwable, Void>();
        if (isLogged()) {
            // checkPublishPermissions resolves and answers true when the permission is held; only
            // when it answers false is Facebook asked for it.
            if (!checkPublishPermissions(deferred)) {
                requestPublishPermissions(activity, source, deferred);
            }
        } else if (login) {
            // PublishAfterLoginCallback repeats the logged-in check after the login, because a
            // resolved login is not itself taken as proof of being logged.
            promptLogin(activity, source).done(new PublishAfterLoginCallback(this, deferred, activity, source)).fail(new RejectWhilePendingCallback(this, deferred));
        } else {
            // Not logged and login not allowed: the promise resolves rather than rejects, carrying
            // the current state, so callers must inspect it.
            deferred.resolve(state);
        }
        return deferred.promise();
    }

    /** Resolves the deferred and answers true when the publish permission is already granted. */
    boolean checkPublishPermissions(Deferred deferred) {
        if (hasPublishPermissions()) {
            // The state is updated before resolving so that the promise carries
            // LOGGED_WITH_PERMISSIONS and the stored copy matches.
            setPublishPermissionsState(getActiveSession());
            deferred.resolve(state);
            return true;
        }
        return false;
    }

    void requestPublishPermissions(Activity activity, String source, Deferred deferred) {
        facebookHelper.openForPublish(activity, getActiveSession(), Collections.singleton(PUBLISH_PERMISSION),
                new PublishPermissionsCallback(this, deferred, source));
    }

    protected void setPublishPermissionsState(FacebookHelper.Session session) {
        // A session lacking the permission sets LOGGED, even when the previous state was
        // LOGGED_WITH_PERMISSIONS.
        setState(session.getPermissions().contains(PUBLISH_PERMISSION) ? State.LOGGED_WITH_PERMISSIONS : State.LOGGED);
    }

    boolean hasPermissions(Set permissions) {
        FacebookHelper.Session session = facebookHelper.getActiveSession();
        // A missing or closed session counts as lacking the permissions; with an empty set, any
        // open session passes.
        return session != null && session.isOpened() && session.getPermissions().containsAll(permissions);
    }

    public boolean hasPublishPermissions() {
        return hasPermissions(Collections.singleton(PUBLISH_PERMISSION));
    }

    /** The backend login with an open Facebook session; a refused token closes the session. */
    void appLogin(FacebookHelper.Session session, Deferred<State, Throwable, Void> deferred, boolean batch, Map<String, String> extraParams) {
        Map<String, String> params = getFacebookLoginParams(session.getAccessToken());
        // putAll runs after the login parameters are built, so an extra parameter with the same
        // key replaces the built one.
        if (extraParams != null)
            params.putAll(extraParams);
        // The fail callback is attached before the request so that a refused token
        // (AuthFailureError) closes the Facebook session.
        deferred.fail(new FacebookLoginFailCallback(this, session));
        appLogin(getFacebookLoginUrl(params), params, deferred);
    }

    /** Checks Play services, then gets the account's token off the main thread and logs in. */
    public Promise<State, Throwable, Void> loginWithGoogle(Activity activity, String email) {
        deferredGoogle = new DeferredObject<State, Throwable, Void>();
        googleEmail = email;
        // Any nonzero code skips the token task and shows a dialog with the message returned for
        // that code; cancelling the dialog rejects deferredGoogle through
        // GooglePlayErrorCancelListener.
        int available = com.google.android.gms.common.d.a(context);
        if (available != 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(com.google.android.gms.common.d.a(available))
                    .setOnCancelListener(new GooglePlayErrorCancelListener(this, available, deferredGoogle))
                    .show();
        } else {
            // Progress is shown before the background task starts; in this class stopProgress runs
            // on the rejection paths of the task and of onActivityResult.
            startProgress();
            new GoogleTokenTask(this, activity, email, trackingService.startTiming("Login", "GoogleLogin")).execute();
        }
        return deferredGoogle.promise();
    }

    void appLogin(String email, String token) {
        // Uses the shared deferredGoogle, so the backend answer settles whichever Google login was
        // started last.
        appLogin(getGoogleLoginUrl(), getGoogleLoginParams(email, token), deferredGoogle);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the Google authorization request code, with a Google login started, is handled
        // here; every other result goes to the Facebook helper, so activities must forward all
        // their results.
        if (requestCode == GOOGLE_AUTHORIZATION_REQUEST && deferredGoogle != null) {
            if (resultCode == Activity.RESULT_OK) {
                // A granted authorization restarts the token task with the stored email and a
                // fresh timing, since the earlier task already ended its own.
                new GoogleTokenTask(this, activity, googleEmail, trackingService.startTiming("Login", "GoogleLogin")).execute();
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
        // Stored under the class name in private preferences, so the same uuid is sent on every
        // launch until the app's data is cleared.
        SharedPreferences preferences = context.getSharedPreferences(AuthenticationService.class.getName(), Context.MODE_PRIVATE);
        String uuid = preferences.getString("android_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call already reads this uuid.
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

    static class FacebookStatusCallback implements FacebookHelper.StatusCallback {
        final AuthenticationService authenticationService;
        final Deferred<AuthenticationService.State, Throwable, Void> deferred;
        String action;
        private boolean batch;
        private final TrackingService.Timing timing;
        private final Map<String, String> extraParams;

        /**
         * The "try" event and the timing start when the callback is built, so the timing covers
         * the time spent on the Facebook screen.
         */
        private FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action, boolean batch, Map<String, String> extraParams) {
            this.authenticationService = authenticationService;
            this.deferred = deferred;
            this.action = action;
            this.batch = batch;
            authenticationService.trackingService.event("Login", action, "try");
            timing = authenticationService.trackingService.startTiming("Login", "FacebookLogin");
            this.extraParams = extraParams;
        }

        FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action) {
            this(authenticationService, deferred, action, false, null);
        }

        private FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action, Map<String, String> extraParams) {
            this(authenticationService, deferred, action, false, extraParams);
        }

        @Override
        public void call(FacebookHelper.Session session, Exception e) {
            // An opened session wins even when an exception is also passed; a closed session with
            // no exception is ignored and the deferred stays pending for a later call.
            if (session.isOpened()) {
                timing.end();
                authenticationService.trackingService.event("Login", action, "success");
                authenticationService.appLogin(session, deferred, batch, extraParams);
            } else if (e != null && deferred.isPending()) {
                timing.end();
                authenticationService.trackingService.event("Login", action, "refuse");
                deferred.reject(e);
                authenticationService.onError(e);
            }
        }
    }

    static class RejectWhilePendingCallback implements FailCallback<Throwable> {
        final AuthenticationService authenticationService;
        final Deferred deferred;

        RejectWhilePendingCallback(AuthenticationService authenticationService, Deferred deferred) {
            this.authenticationService = authenticationService;
            this.deferred = deferred;
        }

        @Override
        public void onFail(Throwable exception) {
            // jdeferred will not settle a deferred twice, so a failure arriving after the outer
            // promise was settled is dropped.
            if (deferred.isPending()) {
                deferred.reject(exception);
            }
        }
    }

    static class PublishAfterLoginCallback implements DoneCallback<AuthenticationService.State> {
        final AuthenticationService authenticationService;
        final Deferred deferred;
        final Activity activity;
        final String source;

        PublishAfterLoginCallback(AuthenticationService authenticationService, Deferred deferred, Activity activity, String source) {
            this.authenticationService = authenticationService;
            this.deferred = deferred;
            this.activity = activity;
            this.source = source;
        }

        @Override
        public void onDone(AuthenticationService.State state) {
            // A resolved login is checked again; if the user is still not logged, the outer
            // promise resolves with the current state instead of asking for publishing.
            if (authenticationService.isLogged()) {
                if (!authenticationService.checkPublishPermissions(deferred)) {
                    authenticationService.requestPublishPermissions(activity, source, deferred);
                }
            } else {
                deferred.resolve(authenticationService.state);
            }
        }
    }

    /**
     * Replaces the parent's backend login: an opened session only records whether publishing was
     * granted.
     */
    static class PublishPermissionsCallback extends FacebookStatusCallback {
        final AuthenticationService authenticationService;

        PublishPermissionsCallback(AuthenticationService authenticationService, Deferred deferred, String action) {
            super(authenticationService, deferred, action);
            this.authenticationService = authenticationService;
        }

        @Override
        public void call(FacebookHelper.Session session, Exception e) {
            if (session.isOpened()) {
                authenticationService.setPublishPermissionsState(session);
                if (AuthenticationService.State.LOGGED_WITH_PERMISSIONS.equals(authenticationService.state)) {
                    authenticationService.trackingService.event("Login", action, "success");
                } else {
                    authenticationService.trackingService.event("Login", action, "refuse");
                }
                // A refused permission still resolves, with LOGGED, so callers read the outcome
                // from the state rather than from a rejection.
                deferred.resolve(authenticationService.state);
            } else if (e != null && deferred.isPending()) {
                authenticationService.trackingService.event("Login", action, "refuse");
                deferred.reject(e);
                authenticationService.onError(e);
            }
        }
    }

    static class PromptLoginDoneCallback implements DoneCallback<AuthenticationService.State> {
        final AuthenticationService authenticationService;
        final Deferred deferred;

        PromptLoginDoneCallback(AuthenticationService authenticationService, Deferred deferred) {
            this.authenticationService = authenticationService;
            this.deferred = deferred;
        }

        @Override
        public void onDone(AuthenticationService.State state) {
            deferred.resolve(state);
        }
    }

    /**
     * Resolves with the current state whether or not the permissions were granted; the grant only
     * decides which event is tracked.
     */
    static class PermissionsCallback extends FacebookStatusCallback {
        final AuthenticationService authenticationService;
        final Set permissions;

        PermissionsCallback(AuthenticationService authenticationService, Deferred deferred, String action, Set set) {
            super(authenticationService, deferred, action);
            this.authenticationService = authenticationService;
            permissions = set;
        }

        @Override
        public void call(FacebookHelper.Session session, Exception e) {
            if (session.isOpened()) {
                if (authenticationService.hasPermissions(permissions)) {
                    authenticationService.trackingService.event("Login", action, "success");
                } else {
                    authenticationService.trackingService.event("Login", action, "refuse");
                }
                deferred.resolve(authenticationService.state);
            } else if (e != null && deferred.isPending()) {
                authenticationService.trackingService.event("Login", action, "refuse");
                deferred.reject(e);
                authenticationService.onError(e);
            }
        }
    }

    static class FacebookLoginFailCallback implements FailCallback<Throwable> {
        final AuthenticationService authenticationService;
        final FacebookHelper.Session session;

        FacebookLoginFailCallback(AuthenticationService authenticationService, FacebookHelper.Session session) {
            this.authenticationService = authenticationService;
            this.session = session;
        }

        @Override
        public void onFail(Throwable throwable) {
            // Only a refused login (AuthFailureError) closes and clears the Facebook token; other
            // failures, such as timeouts, keep the session.
            if (throwable instanceof AuthFailureError) {
                session.closeAndClearTokenInformation();
            }
        }
    }

    static class GooglePlayErrorCancelListener implements DialogInterface.OnCancelListener {
        final AuthenticationService authenticationService;
        final int resultCode;
        final DeferredObject deferred;

        GooglePlayErrorCancelListener(AuthenticationService authenticationService, int resultCode, DeferredObject deferred) {
            this.authenticationService = authenticationService;
            this.resultCode = resultCode;
            this.deferred = deferred;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // The error is tracked on every cancel, but the deferred is rejected only while
            // pending and with UserCanceledException, while error listeners receive the
            // RuntimeException.
            RuntimeException e = new RuntimeException("Google error" + com.google.android.gms.common.d.a(resultCode));
            authenticationService.trackingService.error("Login", e);
            if (deferred.isPending()) {
                authenticationService.trackingService.event("Login", "Google", "error");
                deferred.reject(new UserCanceledException());
                authenticationService.onError(e);
            }
        }
    }

    static class GoogleTokenTask extends AsyncTask<Void, Void, Void> {
        final AuthenticationService authenticationService;
        final Activity activity;
        final String email;
        final TrackingService.Timing timing;

        GoogleTokenTask(AuthenticationService authenticationService, Activity activity, String email, TrackingService.Timing timing) {
            this.authenticationService = authenticationService;
            this.activity = activity;
            this.email = email;
            this.timing = timing;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; errors are sorted by type, and only the user-recoverable
            // case leaves deferredGoogle pending and progress shown while onActivityResult is
            // awaited.
            try {
                String token = d.a(activity.getApplicationContext(), email, authenticationService.googlePermissions);
                // The fail callback is attached before the backend login so that a refused login
                // hands this token to GoogleLoginFailCallback.
                authenticationService.deferredGoogle.fail(new GoogleLoginFailCallback(this, token));
                authenticationService.trackingService.event("Login", "Google", "success");
                timing.end();
                authenticationService.appLogin(email, token);
            } catch (GooglePlayServicesAvailabilityException e) {
                timing.end();
                // The null and pending checks skip a Google login already settled; progress stops
                // only when this task itself rejects.
                if (authenticationService.deferredGoogle != null && authenticationService.deferredGoogle.isPending()) {
                    authenticationService.stopProgress();
                    authenticationService.deferredGoogle.reject(e);
                }
            } catch (UserRecoverableAuthException e) {
                timing.end();
                // Above GINGERBREAD_MR1 the recovery intent is started for result, which comes
                // back through onActivityResult with GOOGLE_AUTHORIZATION_REQUEST; older systems
                // use the subclass's useWebAuthorization.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    activity.startActivityForResult(e.mIntent == null ? null : new Intent(e.mIntent), GOOGLE_AUTHORIZATION_REQUEST);
                } else {
                    authenticationService.useWebAuthorization(e, email, activity);
                }
            } catch (Exception exception) {
                timing.end();
                if (authenticationService.deferredGoogle != null && authenticationService.deferredGoogle.isPending()) {
                    authenticationService.stopProgress();
                    authenticationService.deferredGoogle.reject(exception);
                }
            }
            return null;
        }
    }

    static class GoogleLoginFailCallback implements FailCallback<Throwable> {
        final GoogleTokenTask task;
        final String token;

        GoogleLoginFailCallback(GoogleTokenTask task, String token) {
            this.task = task;
            this.token = token;
        }

        @Override
        public void onFail(Throwable throwable) {
            // Only a refused backend login passes the token on, with the task's activity; other
            // failures leave it as is.
            if (throwable instanceof AuthFailureError) {
                d.a(task.activity, token);
            }
        }
    }
}
