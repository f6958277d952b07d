/*
 * Extends a base authentication service with this app's login requests, its saving of the
 * logged-in user and access token, and its state rules. On construction it restores the user from
 * preferences or, failing that, from a one-off file named after the stored token, and then derives
 * the state. appLogin posts the prepared params to a URL from the router. A successful response
 * goes to storeUserWithAccessToken, which sets the state and saves the token and login time.
 * setState copies each state change into the cached user and saves it, so the preference copy of
 * the user follows the base state.
 */
package com.obvatia.winkal.android.services;

import com.android.volley.AuthFailureError;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obvatia.android.facebook.FacebookHelper.Session;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.R;
import com.obvatia.winkal.android.UiLifecycleHelper;
import com.obvatia.winkal.android.data.CookiesGsonRequest;
import com.obvatia.winkal.android.entities.User;
import com.obvatia.winkal.android.entities.UserWithAccessToken;
import com.obvatia.winkal.android.facebook.FacebookHelper;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.jdeferred.Deferred;

/**
 * Service for authentication
 */

public class AuthenticationService extends com.obvatia.android.services.AuthenticationService {

    private final UiLifecycleHelper uiLifecycleHelper;
    private final RouterService routerService;
    private final PreferencesService preferencesService;
    private final RequestQueue requestQueue;
    /**
     * Cached current user, or null when none is stored; while it is null, setState changes only
     * the base state.
     */
    private User user;
	/**
	 * Gson type that appLogin uses to parse the login response into a UserWithAccessToken.
	 */
	private static Type USER_WITH_ACCESS_TOKEN_TYPE = new TypeToken<UserWithAccessToken>(){}.getType();

    public AuthenticationService(
        Context context,
		RouterService routerService,
        TrackingService trackingService,
        PreferencesService preferencesService,
        RequestQueue requestQueue,
        UiLifecycleHelper uiLifecycleHelper,
        FacebookHelper facebookHelper
    ) {
        super(context, trackingService, facebookHelper);
		this.routerService = routerService;
        this.preferencesService = preferencesService;
        this.requestQueue = requestQueue;
        this.uiLifecycleHelper = uiLifecycleHelper;
        // Replaces the inherited Facebook permission set with email and birthday only.
        facebookPermissions = new HashSet<String>(Arrays.asList("email", "user_birthday"));
        // Runs last because loading reads preferencesService and context, which must already be
        // assigned.
        loadUserWithAccessToken();
    }

    @Override
    public boolean isLogged() {
        return state.equals(State.LOGGED) || state.equals(State.LOGGED_WITH_PERMISSIONS);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void logout(final Activity activity) {
        // After the Facebook logout, state falls back to CONNECTED if preferences still hold a
        // user, otherwise to UNCONNECTED; the toast is shown outside the lock.
        synchronized (this) {
            facebookLogout(activity);
            if(preferencesService.getUser()!=null)
            {
                setState(State.CONNECTED);
            }
            else
            {
                setState(State.UNCONNECTED);
            }
        }
        Toast.makeText(context, R.string.logged_out, Toast.LENGTH_SHORT).show();
    }

    void storeUserWithAccessToken(final UserWithAccessToken userWithAccessToken) {
        synchronized (this) {
            String accessToken = userWithAccessToken.getToken().getAccess_token();
            // The user is cached before any setState call, so the state chosen below is written
            // into this new user and saved.
            user = userWithAccessToken.getUser();
            final Session session = getActiveSession();
            // With an open Facebook session, the base class's publish-permission check picks the
            // state; otherwise the user is only CONNECTED.
            if(session.isOpened())
            {
                setPublishPermissionsState(session);
            }
            else
            {
                setState(State.CONNECTED);

            }
            preferencesService.setAccessToken(accessToken);
            preferencesService.setLastLoginTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void setState(State newState) {
        super.setState(newState);
        // Writes to preferences only when the state really differs from the user's stored state,
        // so repeated calls with the same state cost nothing.
        if (user != null && !newState.equals(user.getState())) {
            user.setState(newState);
            preferencesService.setUser(this.user);
        }
    }

    @Override
    protected long getLastLoginTime() {
        return preferencesService.getLastLoginTime();
    }

    private void loadUserWithAccessToken() {
        synchronized (this) {
            final String accessToken = preferencesService.getAccessToken();
            user = preferencesService.getUser();
            // The file fallback is used only when a token exists but preferences hold no user.
            if (accessToken != null && user == null) {
                final File userWithAccessTokenFile = getUserWithAccessTokenFile(accessToken);
                if (userWithAccessTokenFile.exists()) {
                    try {
                        final BufferedReader bufferedReader = new BufferedReader(new FileReader(userWithAccessTokenFile));
                        try {
                            // Storing the parsed object also sets user, so the state step below
                            // sees the restored user.
                            storeUserWithAccessToken(preferencesService.getGson().fromJson(bufferedReader, UserWithAccessToken.class));
                        } finally {
                            bufferedReader.close();
                        }
                        // Deleted only after a successful read, so the file is used once; on an
                        // IOException it is left in place and the error is tracked.
                        userWithAccessTokenFile.delete();
                    } catch (IOException e) {
                        trackingService.error(e);
                    }
                }
            }
        }
        if(user!=null) {
            // Taken straight from the user, not through setState, because it already matches the
            // user's stored value.
            state = user.getState();
            if(state==null)
            {
                // A user without a saved state gets LOGGED_WITH_PERMISSIONS or LOGGED, depending
                // on the stored publish-permission flag, and setState writes that back into the
                // user.
                if (preferencesService.getHasFacebookPublishPermissions()) {
                    setState(State.LOGGED_WITH_PERMISSIONS);
                } else {
                    setState(State.LOGGED);
                }
            }
        }
    }

    private File getUserWithAccessTokenFile(String accessToken) {
        // For a token "abc" this class gives "AuthenticationService.userWithAccessToken-abc"
        // inside the app's private files directory.
        return new File(context.getFilesDir(), getClass().getSimpleName()
            + ".userWithAccessToken-" + accessToken);
    }

    @Override
    protected void appLogin(final String url, final Map<String, String> params, final Deferred<State, Throwable, Void> deferred) {
        // The timing is ended only in the success listener.
        final TrackingService.Timing timing = trackingService.startTiming("api", url);
        trackingService.event("Login", "WK Login", "try");
        final CookiesGsonRequest<UserWithAccessToken> request =
			new CookiesGsonRequest<UserWithAccessToken>(
				Request.Method.POST, url, USER_WITH_ACCESS_TOKEN_TYPE,
                new Response.Listener<UserWithAccessToken>() {
                    @Override
                    public void onResponse(UserWithAccessToken userWithAccessToken) {
                        trackingService.event("Login", "WK Login", "success");
                        storeUserWithAccessToken(userWithAccessToken);
                        // The welcome toast uses the first name from the response, and only
                        // appears when storing ended in a logged state.
                        if(isLogged()) {
                            Toast.makeText(context, context.getString(R.string.logged_in,
                                    userWithAccessToken.getUser().getFirstName()), Toast.LENGTH_LONG).show();
                        }
                        // The deferred may already be settled, so it is resolved with the current
                        // state only while still pending.
                        if (deferred.isPending()) {
                            deferred.resolve(state);
                        }
                        timing.end();
                        onChange();
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    trackingService.event("Login", "WK Login", "error");
                    trackingService.error("Login", volleyError);
                    // Reject and onError happen only while the deferred is pending, so an error on
                    // an already settled login is tracked but not reported again.
                    if (deferred.isPending()) {
                        deferred.reject(volleyError);
                        onError(volleyError);
                    }
                }
            }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these params as the POST form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = super.getHeaders();
                // Client authorization headers are added to the base headers and replace any
                // entries with the same key.
                headers.putAll(preferencesService.getClientAuthorizationHeaders());
                return headers;
            }

        };
        request.setPreferencesService(preferencesService);
        requestQueue.add(request);
    }

    @Override
    protected Map<String, String> getFacebookLoginParams(final String accessToken) {
        final Map<String,String> params = new HashMap<String, String>();
        params.put("fb_access_token", accessToken);
        params.put("android_uuid", getAndroidUuid());
        // Facebook login sends an empty email, unlike Google login, which passes the account
        // email.
        params.put("email", "");
        return params;
    }

    @Override
    protected String getGoogleLoginUrl() {
        return routerService.getLoginWithGoogleUrl();
    }

    @Override
    protected String getAndroidLoginUrl() {
        return routerService.getLoginWithAndroidUrl();
    }

    @Override
    protected String getFacebookLoginUrl(final Map<String, String> params) {
        return routerService.getLoginWithFacebookUrl();
    }

    @Override
    protected Map<String, String> getGoogleLoginParams(String email, String googleAccessToken) {
        final Map<String,String> params = new HashMap<String, String>();
        params.put("gp_access_token", googleAccessToken);
        params.put("android_uuid", getAndroidUuid());
        params.put("email", email);
        return params;
    }

    @Override
    protected void useWebAuthorization(UserRecoverableAuthException e, String accountName, Activity activity) {

    }

    @Override
    protected void storeState() {
        preferencesService.setState(state);
    }

    @Override
    protected void loadState() {
        state = preferencesService.getState();
        // A saved UNCONNECTED state is raised to LOGGED when an access token is still stored, e.g.
        // after a restart where the token survived.
        if(State.UNCONNECTED.equals(state) && preferencesService.getAccessToken()!=null) {
            state = State.LOGGED;
        }
    }

    @Override
    protected void stopProgress() {
        // Progress display is handed to the UI lifecycle helper.
        uiLifecycleHelper.stopProgress();
    }

    @Override
    protected void startProgress() {
        uiLifecycleHelper.startProgress();
    }
}
