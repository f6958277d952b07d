/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.j;
import com.facebook.k;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in: LoginManager. Starting a login starts the login screen for a result; the result
 * comes back through the activity's onActivityResult to the callback manager, which completes the
 * login through the registered callback, with a token holding the permissions asked for.
 */
public class o {

    private static o instance;
    private k<s> callback;
    private LoginClient.Request pending;

    /** getInstance */
    public static synchronized o a() {
        if (instance == null) instance = new o();
        return instance;
    }

    /** logOut */
    public static void b() {
        AccessToken.a(null);
        Profile.a(null);
    }

    /** isPublishPermission */
    public static boolean a(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || permission.equals("ads_management") || permission.equals("create_event") || permission.equals("rsvp_event"));
    }

    /** registerCallback */
    public void a(j callbackManager, k<s> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).a(CallbackManagerImpl.RequestCodeOffset.Login.a(), new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return o.this.onActivityResult(resultCode);
            }
        });
    }

    /** createLoginRequest: the permissions already granted and the ones asked for */
    public LoginClient.Request a(Set<String> permissions) {
        Set<String> all = new HashSet<String>();
        AccessToken current = AccessToken.a();
        if (current != null) all.addAll(current.b);
        if (permissions != null) all.addAll(permissions);
        return new LoginClient.Request(all);
    }

    /** startLogin: opens the login screen, whose result completes the request */
    public void a(r delegate, LoginClient.Request request) {
        pending = request;
        Activity activity = delegate.activity;
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", request.permissions.toString()),
                CallbackManagerImpl.RequestCodeOffset.Login.a());
    }

    boolean onActivityResult(int resultCode) {
        LoginClient.Request request = pending;
        pending = null;
        if (request == null || callback == null) return false;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else {
            AccessToken token = new AccessToken("fb-" + UUID.randomUUID(), request.permissions,
                    new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
            AccessToken.a(token);
            callback.onSuccess(new s(token));
        }
        return true;
    }
}
