/*
 * Keeps the app's user settings on top of a base preferences service, both stored in
 * SharedPreferences and held in memory: visit counters, access token, cached user, locale,
 * timeline choice, notification, sharing and feedback settings. The constructor records a new
 * session, restores the token and user, sets tracking dimensions and starts an asynchronous
 * client-config request. setFromCookies takes the token and A/B values out of server cookies, and
 * getToCookies builds the outgoing cookie string from the same state; that string is cached until
 * a setter that changes one of its parts clears it. When an access token is held, preference
 * setters also post the new value through the Volley queue, and a failed post triggers an auto
 * login.
 */
package com.obvatia.winkal.android.services;

import com.android.volley.AuthFailureError;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvatia.android.entities.ClientConfig;
import com.obvatia.android.services.AuthenticationService;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.data.CookiesGsonRequest;
import com.obvatia.winkal.android.entities.User;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;
import org.jdeferred.FailCallback;

public class PreferencesService extends com.obvatia.android.services.PreferencesService {

    private static final String SHARING_PREFERENCES_KEY = "sharingPreferences";
    private static final String REMINDER_NOTIFICATION_KEY = "reminderNotificacion";
    private static final String PERIODIC_NOTIFICACION_KEY = "periodicNotificacion";
    private static final String FACEBOOK_PUBLISH_PERMISSIONS_KEY = "hasFacebookPublishPermissions";
    private static final String NOTIF_RETRY_COUNT_KEY = "notificationRetryCount";
    private static final String ASK_FOR_FEEDBACK_KEY = "askForFeedback";
    private static final String INSTALL_URI_KEY = "installUriParameter";

    private static final String USER_KEY = "user";
    private static final String LOCALE_KEY = "locale";
    private static final String ACCESS_TOKEN_KEY = "accessToken";

    private static final String LOCALE_COOKIE = "locale";
    private static final String ACCESS_TOKEN_COOKIE = "access_token";
    private static final String UNIQUE_KEY = "unique";
    private static final String FTIME_KEY = "ftime";
    private static final String STIME_KEY = "stime";
    private static final String SESSIONCOUNT_KEY = "sessioncount";
    private static final String LAST_LOGIN_TIME_KEY = "lastLoginTime";
    private static final String CID_COOKIE = "cid";
    private static final String UTMA_COOKIE = "__utma";
    public static final String AB_FACEBOOK_BOUGHT_TRAFFIC = "FB_Bought_Traffic2";
    public static final String AB_TRACK_FB_BOUGHT_TRAFFIC = "Track_FB_Bought_Traffic";
    public static final String AB_FB_NATIVE_AD = "Fb_Native_ad3";
    public static final String AD_INTERSTITIAL = "Interstitial_Ad3";
    public static final String FB_INTERSTITIAL = "Fb_Interstitial3";

    /**
     * Gson target types for the client-config request and for preference posts, whose response
     * body is ignored.
     */
    private static Type AB_CONFIG_TYPE = new TypeToken<ClientConfig>(){}.getType();
    private static Type OBJECT_TYPE = new TypeToken<Object>(){}.getType();

    /**
     * Static, so a change through setMaxSharingPreferences affects every instance and lasts for
     * the whole process.
     */
    private static int MAX_SHARING_PREFERENCES = 10;

    /**
     * Visit data fixed once per construction; getUtma joins these values into the __utma cookie
     * value.
     */
    private final long firstVisitorSessionTime, lastVisitorSessionTime, currentVisitorSessionTime;
    private final int unique, sessionCount;
    private final RequestQueue requestQueue;
    private final RouterService routerService;
    /**
     * matches() needs the whole string to match, so only exactly "en", "es" or "pt" pass; "en-US"
     * does not.
     */
    private final Pattern validLocalePattern = Pattern.compile("(en|es|pt)");

    /**
     * Held only in memory, so a chosen timeline is lost when the process ends.
     */
    private String timeline;
    private String accessToken;
    private User user;
    private long lastChangeTimeline;
    /**
     * Cookie string cached by getToCookies; null means it must be rebuilt.
     */
    private String cookies;
    /**
     * One editor shared by several setters, each of which commits right after its put.
     */
    private SharedPreferences.Editor editor;
    /**
     * In-memory state for each activity class, read and written through the generic getState and
     * setState.
     */
    private Map<Class<? extends Activity>, Object> states = new HashMap<Class<? extends Activity>, Object>();

    public PreferencesService(Context context, TrackingService trackingService, RouterService routerService, RequestQueue requestQueue){
        super(context, trackingService);
        this.routerService = routerService;
        this.requestQueue = requestQueue;
        this.editor = sharedPreferences.edit();

        // now is also passed as the default to getLong, so reading it back means no first-visit
        // time is stored yet.
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        firstVisitorSessionTime = sharedPreferences.getLong(FTIME_KEY, now);
        // First run: no FTIME_KEY was stored, so a random visitor number is created and saved
        // together with the first-visit time.
        if (firstVisitorSessionTime == now){
            unique = new Random().nextInt();
            editor.putInt(UNIQUE_KEY, unique).putLong(FTIME_KEY, now);
        }else{
            unique = sharedPreferences.getInt(UNIQUE_KEY, 0);
        }
        // The previous session's start time, or now on a first run; it is read before STIME_KEY is
        // overwritten with the current start.
        lastVisitorSessionTime = sharedPreferences.getLong(STIME_KEY, now);
        currentVisitorSessionTime = now;
        editor.putLong(STIME_KEY, currentVisitorSessionTime);
        // Counts this start as well, e.g. a stored 4 becomes 5 and is written back.
        sessionCount = sharedPreferences.getInt(SESSIONCOUNT_KEY, 0) + 1;
        editor.putInt(SESSIONCOUNT_KEY, sessionCount);
        // Commits the new counters before the rest of the setup reads preferences.
        editor.commit();
        accessToken = sharedPreferences.getString(ACCESS_TOKEN_KEY, null);
        try {
            // If the stored user JSON cannot be parsed, user stays unset, the token is dropped too
            // and the error is reported.
            user = fromJson(sharedPreferences.getString(USER_KEY, null), User.class);
        }catch (Exception ex){
            //Json was invalid, then accessToken and user is invalid
            accessToken = null;
            trackingService.error(ex);
        }
        trackingService.setDimension(LOCALE_INDEX, getValidLocale());
        // The logged dimension is "0" with no user, "1" for a user without state, otherwise the state
        // ordinal.
        trackingService.setDimension(LOGGED_INDEX, user == null ? "0" : user.getState() == null?"1":Integer.toString(user.getState().ordinal()));

        // The cid dimensions are set to "none" and "0" on every start.
        trackingService.setDimension(CID_INDEX, "none");
        trackingService.setDimension(CID_DATE_INDEX, "0");
        // The request runs asynchronously; setClientConfig only runs when its response arrives.
        loadClientConfig();
    }

    public String getValidLocale(){
        // Falls back to "en" for any unsupported language, e.g. "fr" gives "en" and "pt" gives
        // "pt".
        String locale = getLocale();
        return validLocalePattern.matcher(locale).matches() ? locale : "en";
    }

    public String getLocale() {
        // With nothing stored, this is the device's default language, which may be outside the
        // supported set.
        return sharedPreferences.getString(LOCALE_KEY, Locale.getDefault().getLanguage());
    }

    public void setLocale(String locale){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCALE_KEY, locale).commit();
        // Drops the cached cookie string so the next getToCookies carries the new locale.
        this.cookies = null;
        trackingService.setDimension(LOCALE_INDEX, getValidLocale());
        trackingService.event("Setting", "locale", locale);
    }

    public String getTimeline(String def){
        // a chosen timeline expires after half an hour
        if (timeline != null){
            // 1,800,000 ms is 30 minutes: set at t, the timeline is still returned at t+1,800,000
            // but is cleared one millisecond later and def is returned.
            if (lastChangeTimeline + 1800000L < System.currentTimeMillis()){
                timeline = null;
            }
        }
        return timeline != null ? timeline : def;
    }

    public void setTimeline(final String timeline) {
        this.timeline = timeline;
        trackingService.event("Setting", "timeline", timeline);
        lastChangeTimeline = System.currentTimeMillis();
    }

    String getAccessToken(){
        return accessToken;
    }

    void setAccessToken(final String accessToken){
        // Persists the token, clears the cookie cache so the new token is sent, and pushes
        // preferences only when logging in; a null token only logs out locally.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(ACCESS_TOKEN_KEY, accessToken).commit();
        this.accessToken = accessToken;
        this.cookies = null;
        if (accessToken != null) postServerPreferences();
        // Marks the user as logged in ("1") without looking at the user's state, unlike setUser.
        trackingService.setDimension(LOGGED_INDEX, accessToken == null ? "0" : "1");
    }

    /**
     * Called when a new user authenticates to push preferences or retrieve them
     */
    private void postServerPreferences(){
        try {
            Map<String, String> params = new HashMap<String, String>();
            // If no user is cached this throws, the catch reports it and nothing is posted.
            Map<String, String> remotePrefs = getUser().getPreferences();
            // For each setting, a locally stored value wins and is sent; otherwise the server's
            // value is stored locally, and because the token is already set, that setter posts it
            // back.
            if (sharedPreferences.contains(PERIODIC_NOTIFICACION_KEY)){
                params.put(PERIODIC_NOTIFICACION_KEY, Integer.toString(getPeriodicNotificacion().ordinal()));
            }else if (remotePrefs.containsKey(PERIODIC_NOTIFICACION_KEY)){
                setPeriodicNotificacion(NotificationService.Frequency.make(Integer.parseInt(remotePrefs.get(PERIODIC_NOTIFICACION_KEY))));
            }

            if (sharedPreferences.contains(REMINDER_NOTIFICATION_KEY)){
                params.put(REMINDER_NOTIFICATION_KEY, getReminderNotificacion()?"1": "0");
            }else if (remotePrefs.containsKey(REMINDER_NOTIFICATION_KEY)){
                setReminderNotificacion("1".equals(remotePrefs.get(REMINDER_NOTIFICATION_KEY)));
            }
            // The app version always goes with the registration id, so the server can tell which
            // build registered it.
            params.put("androidRegisteredIdVersion", Integer.toString(versionCode));
            if (getRegistrationId() != null){
                params.put("androidRegistrationId", getRegistrationId());
            }

            getAb();

            postUserPreferences(params);
        } catch (Exception ex) {
            trackingService.error("postServerPreferences", ex);
        }
    }

    boolean getHasFacebookPublishPermissions(){
        return sharedPreferences.getBoolean(FACEBOOK_PUBLISH_PERMISSIONS_KEY, false);
    }

    public int getUnique() {
        return unique;
    }

    public long getFirstVisitorSessionTime() {
        return firstVisitorSessionTime;
    }

    public long getLastVisitorSessionTime() {
        return lastVisitorSessionTime;
    }

    public long getCurrentVisitorSessionTime() {
        return currentVisitorSessionTime;
    }

    public int getSessionCount() {
        return sessionCount;
    }


    public <T> T getState(Class<? extends  Activity> key){
        // Unchecked cast: the caller chooses T, and a wrong type fails later with
        // ClassCastException where the value is used.
        return (T)states.get(key);
    }

    public <T> T setState(Class<? extends  Activity> activityClass, T state){
        // Returns the state that was stored for this activity class before, or null.
        return (T) states.put(activityClass, state);
    }

    @Override
    public void setFromCookies(String url, String cookie) {
        try {
            CookieSpec cookieSpec = new BrowserCompatSpec();
            Uri uri = Uri.parse(url);
            // getPort() gives -1 when the URL has no port, and that becomes 80.
            int port = uri.getPort() < 0 ? 80 : uri.getPort();
            CookieOrigin cookieOrigin = new CookieOrigin(uri.getHost(), port, uri.getPath(), "https".equals(uri.getScheme()));
            List<Cookie> parsedCookies = cookieSpec.parse(new BasicHeader("Set-Cookie", cookie), cookieOrigin);
            String name;
            Date now = new Date();
            for (Cookie parsedCookie : parsedCookies){
                // Expired cookies are skipped; only the access token cookie and cookies whose
                // names begin with "ab" are used.
                if (!parsedCookie.isExpired(now)){
                    name = parsedCookie.getName();
                    if (name.equals(ACCESS_TOKEN_COOKIE)){
                        setAccessToken(parsedCookie.getValue());
                    }else if(name.startsWith("ab")) {
                        setAbCookieName(name);
                        // A value that is not a number throws NumberFormatException; the catch
                        // reports it and any later cookies in the header are not processed.
                        setAb(Integer.parseInt(parsedCookie.getValue()));
                    }
                }
            }
        }catch (Exception ex){
            trackingService.error(ex);
        }
    }

    @Override
    public String getToCookies() {
        // The cached string is rebuilt only after setAccessToken, setAb, setCid or setLocale null it.
        if (cookies == null){
            StringBuilder builder = new StringBuilder();
            // The result looks like "<abName>=<ab>; locale=en; __utma=…", then "; access_token=…"
            // and "; cid=…" only when those values are set.
            builder.append(getAbCookieName()).append("=").append(getAb());
            builder.append("; ").append(LOCALE_COOKIE).append("=").append(getValidLocale());
            String utma = getUtma();
            if (utma != null){
                builder.append("; ").append(UTMA_COOKIE).append("=").append(utma);
            }
            String accessToken = getAccessToken();
            if (accessToken != null){
                builder.append("; ").append(ACCESS_TOKEN_COOKIE).append("=").append(accessToken);
            }
            String cid = getCid();
            if (cid != null){
                builder.append("; ").append(CID_COOKIE).append("=").append(cid);
            }
            cookies = builder.toString();
        }
        return cookies;
    }

    String getUtma(){
        // Joins the six numbers with dots; Locale.US keeps the digits ASCII. E.g. version 12,
        // unique -5, times 1000, 2000 and 3000, and 3 sessions give "12.-5.1000.2000.3000.3".
        return String.format(Locale.US, "%d.%d.%d.%d.%d.%d",
                versionCode,
                unique,
                firstVisitorSessionTime,
                lastVisitorSessionTime,
                currentVisitorSessionTime,
                sessionCount);
    }

    @Override
    public void setAb(int ab){
        super.setAb(ab);
        // The cookie cache is cleared so the next request carries the new ab value; the server
        // copy is updated only while logged in.
        cookies = null;
        trackingService.setDimension(AB_INDEX, Integer.toString(ab));
        if (getAccessToken()!=null){
            postUserPreferences(Collections.singletonMap("ab", Integer.toString(ab)));
        }
    }

    @Override
    public void setCid(String cid){
        super.setCid(cid);
        // The cid is part of the cookie string, so the cache must be rebuilt.
        cookies = null;
    }

    @Override
    public void loadClientConfig() {
        super.loadClientConfig();

        // After the base class's own loading, fetches the A/B client config from the router's URL;
        // errors go to the application's error service.
        String url = routerService.getAbConfigUrl();
        CookiesGsonRequest<ClientConfig> req = new CookiesGsonRequest<ClientConfig>(Request.Method.GET, url, AB_CONFIG_TYPE, new Response.Listener<ClientConfig>() {
            @Override
            public void onResponse(ClientConfig config) {
                setClientConfig(config);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((Application)context).getErrorService().onError(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // putAll runs after the base headers, so this Authorization header replaces any
                // one the base request had set.
                headers.putAll(getClientAuthorizationHeaders());
                return headers;
            }
        };
        req.setPreferencesService(this);
        requestQueue.add(req);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    Map<String, String> getClientAuthorizationHeaders(){
        Map<String, String> headers = new HashMap<String, String>();
        String clientId = "YOUR_CLIENT_ID";
        String clientSecret = "YOUR_CLIENT_SECRET";
        String userAndPass = String.format("%s:%s", clientId, clientSecret);
        // HTTP Basic credentials are the Base64 form of "id:secret"; NO_WRAP keeps a line break
        // out of the header value.
        userAndPass = Base64.encodeToString(userAndPass.getBytes(), Base64.NO_WRAP);

        String auth = "Basic " + userAndPass;
        headers.put("Authorization", auth);
        return headers;
    }


    public void setUser(final User user){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The user is stored as JSON, which the constructor reads back on the next start.
        editor.putString(USER_KEY, toJson(user));
        this.user = user;
        editor.commit();
        // The logged dimension is "0" with no user, "1" for a user without a state, and the
        // state's ordinal otherwise.
        trackingService.setDimension(LOGGED_INDEX, user == null ? "0" : user.getState() == null?"1":Integer.toString(user.getState().ordinal()));

    }

    public User getUser(){
        return user;
    }


    public void setLastLoginTime(long time) {
        // Uses the shared editor and commits at once.
        editor.putLong(LAST_LOGIN_TIME_KEY, time).commit();
    }

    public long getLastLoginTime() {
        return sharedPreferences.getLong(LAST_LOGIN_TIME_KEY, 0);
    }


    private void postUserPreferences(final Map<String, String> params){
        // Sends the map as form parameters through getParams; a successful response is ignored.
        CookiesGsonRequest<Object> req = new CookiesGsonRequest<Object>(Request.Method.POST, routerService.getUserPreferencesUrl(), OBJECT_TYPE, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed post that carried a registration id clears the stored id through the
                // base class, which skips this class's override and so does not post it again.
                if (params.containsKey("androidRegistrationId")){
                    // clears the id without posting it again
                    PreferencesService.super.setRegistrationId(null);
                }
                Application app = (Application)context;
                // An auto login is attempted only while an activity is available; if it fails, the
                // failure goes to the error service.
                Activity activity = app.getUiLifecycleHelper().getActivity();
                if (activity != null) {
                    app.getAuthenticationService()
                    .autoLogin(activity).fail(new FailCallback<Throwable>() {
                                @Override
                                public void onFail(Throwable throwable) {
                                    ((Application) context).getErrorService().onError(throwable);
                                }
                            });
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        req.setPreferencesService(this);
        requestQueue.add(req);
    }

    public NotificationService.Frequency getPeriodicNotificacion() {
        // Stored as the enum's ordinal; when nothing is stored, WEEKLY is the default.
        return NotificationService.Frequency.make(sharedPreferences.getInt(PERIODIC_NOTIFICACION_KEY,
                NotificationService.Frequency.WEEKLY.ordinal()));
    }

    public boolean getReminderNotificacion() {
        // Reminders count as on until the user turns them off.
        return sharedPreferences.getBoolean(REMINDER_NOTIFICATION_KEY, true);
    }

    public void setPeriodicNotificacion(NotificationService.Frequency periodicNotificacion) {
        // Saved locally first, then posted while logged in, then tracked.
        editor.putInt(PERIODIC_NOTIFICACION_KEY, periodicNotificacion.ordinal()).commit();
        String value = Integer.toString(periodicNotificacion.ordinal());
        if (getAccessToken() != null) {
            postUserPreferences(Collections.singletonMap(PERIODIC_NOTIFICACION_KEY, value));
        }
        trackingService.event("Setting", PERIODIC_NOTIFICACION_KEY, value);
    }

    public void setReminderNotificacion(boolean reminderNotificacion) {
        setNotificationPreference(REMINDER_NOTIFICATION_KEY, reminderNotificacion);
    }

    private void setNotificationPreference(String key, boolean enabled) {
        // Stores the setting as a boolean but sends and tracks it as "1" or "0".
        editor.putBoolean(key, enabled).commit();
        String value = enabled ? "1" : "0";
        if (getAccessToken() != null) {
            postUserPreferences(Collections.singletonMap(key, value));
        }
        trackingService.event("Setting", key, value);
    }

    @Override
    public void setRegistrationId(String registrationId) {
        // The id is always stored; it is posted only while a token is held, together with the app
        // version.
        super.setRegistrationId(registrationId);
        if (getAccessToken() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("androidRegistrationId", registrationId);
            params.put("androidRegisteredIdVersion", Integer.toString(versionCode));
            postUserPreferences(params);
        }
    }

    public boolean getAskForFeedback() {
        return sharedPreferences.getBoolean(ASK_FOR_FEEDBACK_KEY, true);
    }

    public void setAskForFeedback(boolean askForFeedback) {
        editor.putBoolean(ASK_FOR_FEEDBACK_KEY, askForFeedback).commit();
    }

    public int getRetryCount() {
        return sharedPreferences.getInt(NOTIF_RETRY_COUNT_KEY, 0);
    }

    public void retryNotification() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Read, add one and write back, e.g. a stored 2 becomes 3; a missing key counts as 0.
        editor.putInt(NOTIF_RETRY_COUNT_KEY, sharedPreferences.getInt(NOTIF_RETRY_COUNT_KEY, 0) + 1).commit();
    }

    public void removeRetryCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // After removal, getRetryCount reads its default of 0.
        editor.remove(NOTIF_RETRY_COUNT_KEY).commit();
    }

    public void recordSharingPreference(String sharePreference) {
        // Keeps the list most-recent-first with no duplicates.
        List<String> list = getSharingPreferences();
        // An existing entry is moved to the front, e.g. recording "c" in [a, b, c] gives [c, a,
        // b]; a new entry into a full list of 10 drops the last one.
        if (list.contains(sharePreference)) {
            list.remove(sharePreference);
        } else if (list.size() >= MAX_SHARING_PREFERENCES) {
            // Only one entry is dropped per call, so lowering the maximum below the current size
            // shrinks the list only gradually.
            list.remove(list.size() - 1);
        }
        list.add(0, sharePreference);
        String sharingPreferencesToJSON = toJson(list);
        editor.putString(SHARING_PREFERENCES_KEY, sharingPreferencesToJSON).commit();
    }

    public List<String> getSharingPreferences() {
        String sharingList = sharedPreferences.getString(SHARING_PREFERENCES_KEY, null);
        if (sharingList == null) {
            // Returns a new mutable list in both cases, so callers can change it without touching
            // the stored JSON.
            return new LinkedList<String>();
        } else {
            String[] preferencesArray = fromJson(sharingList, String[].class);
            LinkedList<String> list = new LinkedList<String>(Arrays.asList(preferencesArray));
            return list;
        }
    }

    public void setMaxSharingPreferences(int size) {
        MAX_SHARING_PREFERENCES = size;
    }

    public String getInstallUriParameter() {
        return sharedPreferences.getString(INSTALL_URI_KEY, null);
    }

    public void removeInstallUriParameter() {
        editor.remove(INSTALL_URI_KEY).commit();
    }

    public void clearPreferences() {
        // Removes every stored key, including token, user and visit counters, but leaves the
        // in-memory fields of this instance unchanged.
        editor.clear().commit();
    }

    public AuthenticationService.State getState() {
        // Stored under "state" as an ordinal; with nothing stored, State.make gets 0.
        return AuthenticationService.State.make(sharedPreferences.getInt("state", 0));
    }

    public void setState(AuthenticationService.State state) {
        editor.putInt("state", state.ordinal()).commit();
        // The state's ordinal replaces whatever the logged dimension held before.
        trackingService.setDimension(LOGGED_INDEX, Integer.toString(state.ordinal()));

    }

    public String getCountryCode(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null unless the SIM is ready, since the SIM country is not available otherwise.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? telephonyManager.getSimCountryIso(): null;
    }

    public void setTestUpdateNotificationFlag(boolean flag) {
        editor.putBoolean("TestUpdateNotificationFlag", flag).commit();
    }

    public boolean getTestUpdateNotificationFlag() {
        return sharedPreferences.getBoolean("TestUpdateNotificationFlag", false);
    }

}
