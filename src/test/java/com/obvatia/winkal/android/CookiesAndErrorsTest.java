/*
 * Tests that the app's requests carry its session cookies and that ErrorService turns Volley
 * failures into toast text. Each test launches the app with AppDriver against the BackendServer
 * test backend. Each test polls with Await.until, because requests and responses finish on other
 * threads. Recorded requests are fetched with AppDriver.last by a text fragment and then checked
 * as strings. The first test writes to the "PreferencesService" shared preferences before launch,
 * so the app starts from that stored state.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import backend.BackendServer;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.facebook.FacebookOperationCanceledException;
import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.data.CookiesGsonRequest;
import com.obvatia.winkal.android.services.ErrorService;
import com.obvatia.winkal.android.services.NotificationService;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CookiesAndErrorsTest {

    @Test
    public void requestsCarryTheGroupLocaleVisitSessionAndCampaignCookies() throws Exception {
        final Application app = (Application) RuntimeEnvironment.getApplication();
        // The group cookie of an older name: the backend assigns the group, under its name ab4.
        app.getSharedPreferences("PreferencesService", Context.MODE_PRIVATE).edit().putString("abCookieName", "ab3").commit();
        // The cid query parameter of this launch link is what later appears as the cid cookie.
        UserContentListActivity list = AppDriver.launch(Uri.parse("winkal://share/m/c004?cid=promo_7_20260101"), 1);
        // Waits for three things: an access token in the outgoing cookies, the stored group cookie
        // name changed from ab3 to ab4, and the backend's last Set-Cookie header holding ",
        // ab4=<group>;", that is, the group cookie placed after another cookie.
        Await.until(() -> app.getPreferencesService().getToCookies().contains("access_token=")
                && "ab4".equals(app.getPreferencesService().getAbCookieName())
                && String.valueOf(BackendServer.shared().lastSetCookie).contains(", ab4=" + app.getPreferencesService().getAb() + ";"));
        // Read only after the wait, so this is the group the backend assigned.
        int group = app.getPreferencesService().getAb();

        // Forces a new hot-list request, so the test inspects cookies sent after the group was
        // set.
        app.getUserContentService().getDataList().refresh();
        Await.until(() -> AppDriver.last("GET /api/contents/hot").contains("access_token="));
        String cookies = AppDriver.last("GET /api/contents/hot");
        // The trailing ";" makes the whole number match, so a group of 1 would not pass on a
        // cookie "ab4=12;".
        assertTrue(cookies, cookies.contains("ab4=" + group + ";"));
        assertTrue(cookies, cookies.contains("locale=en"));
        assertTrue(cookies, cookies.contains("__utma=10."));
        assertTrue(cookies, cookies.contains("cid=promo_7_20260101"));

        // A language picked in the drawer goes out in the next requests' cookie.
        Await.until(() -> !app.getUserContentService().getDataList().isRefreshing());
        // The earlier refresh has finished by now, so this locale change starts its own hot-list
        // request.
        org.robolectric.Shadows.shadowOf(list).clickMenuItem(R.id.pref_locale_es_ES);
        Await.until(() -> AppDriver.last("GET /api/contents/hot?locale=es") != null);
        String spanish = AppDriver.last("GET /api/contents/hot?locale=es");
        // The "; " and ";" around the value mean the cookie is exactly es, not a longer value that
        // starts with es.
        assertTrue(spanish, spanish.contains("; locale=es;"));
    }

    @Test
    public void aLocalNotificationSettingWinsAndIsPostedOnLogin() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Stored before launch; the post awaited below looks for the value 1, so this test relies
        // on DAILY having ordinal 1.
        app.getSharedPreferences("PreferencesService", Context.MODE_PRIVATE).edit()
                .putInt("periodicNotificacion", NotificationService.Frequency.DAILY.ordinal()).commit();
        AppDriver.launch(null, 1);
        Await.until(() -> {
            String post = AppDriver.last("periodicNotificacion=1");
            // The access token on the same post shows the setting went out after login, as the
            // test name requires.
            return post != null && post.startsWith("POST /api/user-preferences/me") && post.contains("access_token=");
        });
    }

    @Test
    public void errorToastsSayTheBackendsMessageOrTheStatusOnceInTenSeconds() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppDriver.launch(null, 1);
        ErrorService errors = app.getErrorService();

        // One RequestFuture serves as both the success and the error listener, so a failure
        // arrives as the cause of an ExecutionException.
        RequestFuture<Object> future = RequestFuture.newFuture();
        // Method 0 is Volley's GET. The "nosuch" route gives a URL for which the backend has no
        // content.
        CookiesGsonRequest<Object> request = new CookiesGsonRequest<Object>(0,
                app.getRouterService().getUrlFor("nosuch"), Object.class, future, future);
        // Without the preferences service the request would carry no cookies.
        request.setPreferencesService(app.getPreferencesService());
        app.getRequestQueue().add(request);
        final VolleyError[] error = new VolleyError[1];
        Await.until(() -> {
            try {
                // The 1 ms timeout keeps each poll short. A TimeoutException falls into the
                // generic catch and returns false, so Await keeps polling.
                future.get(1, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.ExecutionException e) {
                error[0] = (VolleyError) e.getCause();
            } catch (Exception e) {
                return false;
            }
            return true;
        });
        // Clears earlier toasts, so the count checked below covers only this test's errors.
        ShadowToast.reset();
        errors.onError(error[0]);
        // The toast text is the message from the backend's error body.
        assertEquals("Content not found", ShadowToast.getTextOfLatestToast());

        // The same text again within ten seconds is not shown; a different one is.
        errors.onError(error[0]);
        // The second identical error within ten seconds adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        // A 502 whose body "{}" carries no message gets its text from the status code instead.
        errors.onError(new VolleyError(new NetworkResponse(502, "{}".getBytes(), Collections.<String, String>emptyMap(), false)));
        assertEquals("The service is not available right now", ShadowToast.getTextOfLatestToast());
        // getMessage returns the text without showing a toast. A 404 with an empty body maps to
        // "Not found".
        assertEquals("Not found", errors.getMessage(new VolleyError(new NetworkResponse(404, "{}".getBytes(), Collections.<String, String>emptyMap(), false))));
        // A cancelled Facebook operation yields null, so no message is shown for it.
        assertNull(errors.getMessage(new FacebookOperationCanceledException("cancelled")));
    }
}
