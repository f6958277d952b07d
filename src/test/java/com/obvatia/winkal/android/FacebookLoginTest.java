/*
 * Tests login and logout through AuthenticationService: Facebook login from the menu, the publish
 * permission a like asks for, logout from settings, Google login, and a Facebook token the backend
 * refuses. The SDK's login screen is simulated by taking the activity started for a result and
 * answering it with RESULT_OK. Backend calls are counted with AppDriver.count before and after
 * each step, so calls from earlier launches do not affect the checks.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;

import backend.BackendServer;

import com.obvatia.android.services.AuthenticationService.State;
import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.entities.UserContent;
import com.obvatia.winkal.android.services.AuthenticationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FacebookLoginTest {

    /** The Facebook login screen the SDK opened returns, as the user accepted. */
    private static void facebookScreenReturns(Activity activity) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Checks the action first, so the test never answers some other activity as if it were the
        // login screen.
        assertEquals("com.facebook.LOGIN", screen.intent.getAction());
        // Returns OK with null data, which is how the test stands in for the user accepting.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void loginFromTheMenuThenALikeWithPublishPermissionsThenLogout() throws Exception {
        final AuthenticationService auth = ((Application) RuntimeEnvironment.getApplication()).getAuthenticationService();
        final UserContentListActivity list = AppDriver.launch(null, 10);
        // The baseline count, so the check below expects exactly one new login call.
        int logins = AppDriver.count("POST /api/auth/facebook_login");

        assertTrue(shadowOf(list).clickMenuItem(R.id.action_login));
        facebookScreenReturns(list);
        // Polls isLogged, because the backend login completes asynchronously.
        Await.until(auth::isLogged);
        assertEquals(State.LOGGED, auth.getState());
        assertEquals(logins + 1, AppDriver.count("POST /api/auth/facebook_login"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Welcome, "));
        // Once logged in, the login menu item is hidden.
        assertFalse(shadowOf(list).getOptionsMenu().findItem(R.id.action_login).isVisible());

        // A like asks for the publish permission, then marks the row and tells the backend.
        final UserContent content = (UserContent) list.getListAdapter().getItem(0);
        // The baseline like count for the first row's content.
        int likes = AppDriver.count("/interactions/contents/" + content.getId() + "/like");
        // Builds the row from the adapter, so its like button can be clicked without a laid-out
        // screen.
        View row = list.getListAdapter().getView(0, null, list.getListView());
        row.findViewById(R.id.like).performClick();
        // The like opens a second SDK login screen to ask for the publish permission.
        facebookScreenReturns(list);
        // Waits for exactly one more like call and at least one share call for the same content.
        Await.until(() -> AppDriver.count("/interactions/contents/" + content.getId() + "/like") == likes + 1
                && AppDriver.count("/interactions/contents/" + content.getId() + "/share") > 0);
        assertEquals(State.LOGGED_WITH_PERMISSIONS, auth.getState());
        assertTrue(content.isLiked());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference logout = settings.findPreference("logout");
        // Calls the logout preference's listener directly, as a tap would.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        // Logout returns the state to CONNECTED, not to any earlier state.
        assertEquals(State.CONNECTED, auth.getState());
        assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
        // The account settings preference is gone once logged out.
        assertEquals(null, settings.findPreference("account_settings"));
    }

    @Test
    public void aGoogleLoginPostsTheAccountsToken() throws Exception {
        final AuthenticationService auth = ((Application) RuntimeEnvironment.getApplication()).getAuthenticationService();
        final UserContentListActivity list = AppDriver.launch(null, 1);
        int logins = AppDriver.count("POST /api/auth/google_login");
        // Await.value waits for the login's result. A Google login ends in CONNECTED, not LOGGED.
        State state = com.obvatia.testing.Await.value(auth.loginWithGoogle(list, "ana@example.com"));
        assertEquals(State.CONNECTED, state);
        assertEquals(logins + 1, AppDriver.count("POST /api/auth/google_login"));
        // Only the prefix of the posted token parameter is matched.
        assertTrue(AppDriver.count("gp_access_token=ya29.") > 0);
    }

    @Test
    public void aRefusedFacebookLoginRejectsSaysSoAndClosesTheSession() throws Exception {
        final AuthenticationService auth = ((Application) RuntimeEnvironment.getApplication()).getAuthenticationService();
        AppDriver.launch(null, 1);
        final UserContentListActivity list = Robolectric.buildActivity(UserContentListActivity.class).setup().get();
        // Recorded so the test can show the refused login leaves the state unchanged.
        State before = auth.getState();
        com.facebook.AccessToken.a(new com.facebook.AccessToken("not-from-facebook",
                new java.util.HashSet<String>(java.util.Arrays.asList("email", "user_birthday")), new java.util.Date(Long.MAX_VALUE)));
        final Throwable[] failure = new Throwable[1];
        // The fail callback stores the failure, and the next line polls for it.
        auth.loginWithFacebook(list, "Menu").fail(f -> failure[0] = f);
        Await.until(() -> failure[0] != null);
        // The backend's refusal reaches the caller as a Volley AuthFailureError.
        assertTrue(failure[0] instanceof com.android.volley.AuthFailureError);
        assertEquals(before, auth.getState());
        assertEquals("Invalid Facebook token", ShadowToast.getTextOfLatestToast());
        assertEquals(null, com.facebook.AccessToken.a());
    }
}
