/*
 * Keeps app settings in a SharedPreferences file named after the concrete class and mirrors some
 * of them into TrackingService custom dimensions. It holds the push registration id, tied to the
 * app versionCode. It also holds a ClientConfig, loaded lazily from preferences or the bundled
 * client-config.json asset and replaceable from a push bundle. The campaign id and A/B bucket feed
 * tracking as well as a cookie string for the server. The bucket is created at random on first
 * use, or taken from a cid suffix or a Set-Cookie header, and abTest uses it to index the config's
 * per-test flags.
 */
package com.obvatia.android.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvatia.android.entities.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

public abstract class PreferencesService {
    protected static final String REGISTRATION_ID_KEY = "androidRegistrationId";
    protected static final String REGISTRATION_ID_VERSION_KEY = "androidRegisteredIdVersion";
    /**
     * Custom-dimension slots for trackingService.setDimension; this class sets only AB_INDEX,
     * CID_INDEX and CID_DATE_INDEX.
     */
    public static final int LOCALE_INDEX = 1;
    public static final int COUNTRY_INDEX = 2;
    public static final int LOGGED_INDEX = 3;
    public static final int AB_INDEX = 4;
    public static final int CID_INDEX = 5;
    public static final int CID_DATE_INDEX = 6;
    protected static final String AB_KEY = "ab";
    private static final String CID_KEY = "cid";
    private static final String CID_PARAMETER = "cid";
    private static final String CLIENT_CONFIG_KEY = "clientConfig";
    private static final String FB_DEFERRED_APP_LINK = "fb_install_uri";

    public final Context context;
    public SharedPreferences sharedPreferences;
    public final TrackingService trackingService;
    public int versionCode;
    /**
     * Zero means no bucket yet; getAb then creates one.
     */
    private int ab;

    protected ClientConfig clientConfig;
    private Gson gson;

    /**
     * Cached result of getToCookies, cleared whenever the bucket or cid changes so it is rebuilt.
     */
    private String cookies;

    public PreferencesService(Context context, TrackingService trackingService) {
        this.context = context;
        this.trackingService = trackingService;

        // Must run before the bucket is read below; an override must assign sharedPreferences.
        initSharedPreferences();

        // Stays 0 if the package lookup fails, and registration ids are then matched against 0.
        versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            trackingService.error(ex);
        }

        GsonBuilder gsonBuilder = getGsonBuilder();
        gson = gsonBuilder.create();

        // Restores a saved bucket into tracking at startup. A fresh install keeps 0 and sets no
        // dimension until setAb runs.
        ab = sharedPreferences.getInt(AB_KEY, 0);
        if (ab != 0) {
            trackingService.setDimension(AB_INDEX, Integer.toString(ab));
        }
    }

    protected GsonBuilder getGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates in saved config and in toJson output use this pattern with a general time-zone
        // suffix.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
        return gsonBuilder;
    }

    protected void initSharedPreferences() {
        // Each subclass gets its own file, because the name is the runtime class's simple name.
        sharedPreferences = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getRegistrationId() {
        String foundRegistrationId = sharedPreferences.getString(REGISTRATION_ID_KEY, null);
        // An id saved under another versionCode, or with no version saved (read as
        // Integer.MIN_VALUE), is treated as absent after handleUpdate runs. checkPlayServices
        // therefore registers again after an app update.
        if (foundRegistrationId != null && sharedPreferences.getInt(REGISTRATION_ID_VERSION_KEY, Integer.MIN_VALUE) != versionCode) {
            handleUpdate();
            foundRegistrationId = null;
        }
        return foundRegistrationId;
    }

    /**
     * Hook called each time a stale registration id is found; does nothing here.
     */
    protected void handleUpdate() {
    }

    public void setRegistrationId(String registrationId) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(REGISTRATION_ID_KEY, registrationId);
        // Stores the current versionCode with the id so getRegistrationId can detect an update.
        prefsEditor.putInt(REGISTRATION_ID_VERSION_KEY, versionCode);

        prefsEditor.apply();
    }

    public ClientConfig getClientConfig() {
        if (clientConfig == null) {
            // Double-checked so concurrent first callers load only once. If loading fails,
            // clientConfig stays null and the next call tries again.
            synchronized (this) {
                if (clientConfig == null) {
                    loadClientConfig();
                }
            }
        }

        return clientConfig;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        synchronized (this) {
            this.clientConfig = clientConfig;
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

            // Saved as JSON so loadClientConfig can restore it on a later launch.
            prefsEditor.putString(CLIENT_CONFIG_KEY, toJson(clientConfig));

            prefsEditor.apply();
        }
    }

    public void loadClientConfig() {
        try {
            // With no saved value Gson returns null and the asset below is used. A value that
            // fails to parse is tracked and also falls back to the asset.
            clientConfig = gson.fromJson(sharedPreferences.getString(CLIENT_CONFIG_KEY, null), ClientConfig.class);
        } catch (Exception ex) {
            trackingService.error(ex);
        }

        if (clientConfig == null) {
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(context.getAssets().open("client-config.json")));
                try {

                    clientConfig = gson.fromJson(reader, ClientConfig.class);
                } finally {
                    // Closing in finally releases the asset stream even when parsing throws.
                    reader.close();
                }
            } catch (Exception ex) {
                trackingService.error("ClientConfig", ex);
            }
        }
    }

    /**
     * Fields left null in the pushed config keep their current values. For example, a payload with
     * only an update field keeps the stored tests and last reset date. Every path that returns
     * gives false.
     */
    public boolean handleNotificacion(Bundle bundle) {
        String clientConfig = bundle.getString("clientConfig");
        if (clientConfig != null) {
            ClientConfig newClientConfig = fromJson(clientConfig, ClientConfig.class);

            ClientConfig currentClientConfig = getClientConfig();
            if (currentClientConfig != null) {
                if (newClientConfig.getLastResetDate() == null) {
                    newClientConfig.setLastResetDate(currentClientConfig.getLastResetDate());
                }

                if (newClientConfig.getTests() == null) {
                    newClientConfig.setTests(currentClientConfig.getTests());
                }

                if (newClientConfig.getUpdate() == null) {
                    newClientConfig.setUpdate(currentClientConfig.getUpdate());
                }
            }

            setClientConfig(newClientConfig);
        }

        return false;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public Gson getGson() {
        return gson;
    }

    public String getCid() {
        return sharedPreferences.getString(CID_KEY, null);
    }

    public void setCid(String cid) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

        prefsEditor.putString(CID_KEY, cid);
        prefsEditor.apply();

        // A trailing underscore plus eight digits is split off as the date. For example, cid
        // "promo_3_12345678" gives cid "promo_3" and date "12345678"; without that suffix the date
        // stays "0".
        Pattern pattern = Pattern.compile("(.*)_(\\d{8})");
        Matcher matcher = pattern.matcher(cid);

        String date = "0";
        if (matcher.matches()) {
            cid = matcher.group(1);
            date = matcher.group(2);
        }

        trackingService.setDimension(CID_INDEX, cid);
        trackingService.setDimension(CID_DATE_INDEX, date);

        // A cid ending in _1 to _20 sets the bucket only when no bucket exists yet. The date must
        // also sort after the config's last reset date as a string, or no reset date may be set.
        // With "promo_3" and date "12345678", the bucket becomes 3.
        if (ab == 0) {
            pattern = Pattern.compile(".*_(1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|20)");
            matcher = pattern.matcher(cid);

            if (matcher.matches()) {
                if (getClientConfig().getLastResetDate() == null || date.compareTo(getClientConfig().getLastResetDate()) > 0) {
                    try {
                        setAb(Integer.parseInt(matcher.group(1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        // Forces getToCookies to rebuild on its next call.
        cookies = null;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setFromHeaders(Map<String, String> headers) {

    }

    public void setFromUrl(Uri uri) {
        if (uri != null) {
            String cid = uri.getQueryParameter(CID_PARAMETER);
            // An absent or empty cid parameter leaves the stored cid unchanged, but the URL still
            // goes to campaign tracking.
            if (cid != null && cid.length() > 0) {
                setCid(cid);
            }

            trackingService.setCampaignFromUrl(uri);
        }
    }

    public int getAb() {
        // Creates and saves a bucket on first use, so later calls and later launches return the
        // same value.
        if (ab == 0) {
            synchronized (this) {
                if (ab == 0) {
                    createAb();
                }
            }
        }

        return ab;
    }

    private void createAb() {
        // nextInt(10) gives 0 to 9, so new buckets are 1 to 10; higher values come only from a cid
        // or cookie.
        setAb(new Random().nextInt(10) + 1);
    }

    public void setAb(int ab) {
        // An equal value is skipped, so the preference, cookie cache and dimension change only on
        // a real change.
        if (this.ab != ab) {
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putInt(AB_KEY, ab);
            this.ab = ab;

            cookies = null;

            prefsEditor.apply();

            trackingService.setDimension(AB_INDEX, Integer.toString(ab));
        }
    }

    public void setFromCookies(String url, String cookies) {
        try{
            CookieSpec cookieSpec = new BrowserCompatSpec();

            Uri uri = Uri.parse(url);
            // A URL without an explicit port uses port 80 for cookie-origin matching, even for
            // https.
            int port = uri.getPort() < 0 ? 80 : uri.getPort();
            boolean secure = "https".equals(uri.getScheme());

            CookieOrigin cookieOrigin = new CookieOrigin(uri.getHost(), port, uri.getPath(), secure);
            String cookieName;

            List<Cookie> cookiesList = cookieSpec.parse(new BasicHeader("Set-Cookie", cookies), cookieOrigin);
            Date currentDate = new Date();
            for(Cookie cookie : cookiesList){
                if(!cookie.isExpired(currentDate)){
                    cookieName = cookie.getName();
                    // Any unexpired cookie whose name starts with ab sets both the cookie name and
                    // the bucket. A non-numeric value throws after the name is saved, and the
                    // catch below tracks it.
                    if(cookieName.startsWith("ab")) {
                        setAbCookieName(cookieName);
                        setAb(Integer.parseInt(cookie.getValue()));
                    }
                }
            }
        }catch (Exception ex){
            trackingService.error(ex);
        }
    }

    public String getToCookies() {
        if(cookies == null){
            // For example, with no saved name and bucket 7 this yields "ab4=7".
            cookies = getAbCookieName() + "=" + getAb();
        }
        return cookies;
    }

    public String getAbCookieName(){
        return sharedPreferences.getString("abCookieName", "ab4");
    }

    public void setAbCookieName(String cookieName){
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("abCookieName", cookieName);
        prefsEditor.apply();
    }

    public boolean abTest(String testName) {
        try {
            ClientConfig clientConfig = getClientConfig();
            if (clientConfig != null && clientConfig.getTests() != null) {
                Boolean[] testValues = clientConfig.getTests().get(testName);

                int ab = getAb();

                // The flag array is indexed by the bucket itself, so it needs more than ab
                // entries. For bucket 3 it must have at least four entries, and testValues[3] is
                // returned. A missing array, a short array or a null entry means false.
                if (testValues != null && testValues.length > ab) {
                    Boolean val = testValues[ab];
                    return val != null ? val : false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            trackingService.error("abTest", ex);
            return false;
        }
    }

    public void setFacebookDeferredAppLinkUri(String uri){
        sharedPreferences.edit().putString(FB_DEFERRED_APP_LINK, uri).apply();
    }

    public String getFacebookDeferredAppLink(){
        // An unset key and a stored empty string both come back as null.
        String result = sharedPreferences.getString(FB_DEFERRED_APP_LINK, "");
        return TextUtils.isEmpty(result) ? null : result;
    }

}
