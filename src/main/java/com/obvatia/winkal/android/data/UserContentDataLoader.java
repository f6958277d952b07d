/*
 * Loads pages of user-generated content over Volley and keeps the paging and session state used to
 * build each next request. getRequest picks one of three URLs: a single item when an id has been
 * set, a search page when a query is set, or otherwise the "hot" list. adaptResponse then flattens
 * whichever response type arrived into a collection and stores the strategy, timeline and version
 * that the server returned, so the next list request sends them back. doReset clears that state
 * between sessions and carries the old timeline into a cookie.
 */
package com.obvatia.winkal.android.data;

import com.android.volley.AuthFailureError;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.obvatia.android.dataloader.VolleyDataLoader;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.entities.Pageable;
import com.obvatia.winkal.android.entities.SearchPage;
import com.obvatia.winkal.android.entities.StrategyPage;
import com.obvatia.winkal.android.entities.UserContent;
import com.obvatia.winkal.android.services.PreferencesService;
import com.obvatia.winkal.android.services.RouterService;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Loader de datos para obtener y mantener el estado de la obtención de listas de
 * contenidos generados por los usuarios.
 */
public class UserContentDataLoader extends VolleyDataLoader<Object, UserContent> {

    /**
     * Used both as the Pageable page size and as the divisor when turning the loaded count into a
     * page number.
     */
    public static final int RESULTS_PAGE_SIZE = 10;

    private static final String TIMELINE_COOKIE = "tl";
    private static final String COOKIE_KEY = "Cookie";

    public static final Type STRATEGY_PAGE_TYPE = new TypeToken<StrategyPage<UserContent>>(){}.getType();
    public static final Type SEARCH_PAGE_TYPE = new TypeToken<SearchPage<UserContent>>(){}.getType();
    public static final Type USER_CONTENT_TYPE = new TypeToken<UserContent>(){}.getType();

    /**
     * Maps a request URL to a bundled asset path, for example
     * ".../contents/hot?locale=es&country=&category=fun&timeline=x" becomes
     * "contents/hot_es__fun.json"; the timeline group is captured but the replacement does not use
     * it.
     */
    private Pattern assetUriRegularExpression = Pattern.compile(".*/contents/([^?]+)\\?locale=([^&]*)&country=([^&]*)&category=([^&]*)&timeline=([^&]*).*");

    private String assetUriRegularReplacement = "contents/$1_$2_$3_$4.json";

    private RouterService routerService;
    private PreferencesService preferencesService;
    private TrackingService trackingService;
    private Context context;

    /**
     * Timeline, version and strategy come from the last StrategyPage response and are sent back in
     * the next list URL; they start empty and doReset clears them.
     */
    private String timeline = "";
    private String version = "";
    private String strategy = "";
    private String country = "";
    private String category = "fun";
    /**
     * Timeline of the previous session, copied in doReset and sent as the "tl" cookie; it stays
     * empty until the first reset.
     */
    private String lastTimeline = "";
    private String query;
    private String locale;
    /**
     * Time of the last setQuery or setCategory call; it starts at 0, so the first reset always
     * restores the default category and clears the query.
     */
    private long lastChange;
    /**
     * One-shot id: when set, the next request fetches that single item, and the id is cleared when
     * that request is built, on error, and on reset.
     */
    private String userContentId;

    private TrackingService.Timing timing;

    private Random random = new Random();

    public UserContentDataLoader(Context context, RequestQueue requestQueue, RouterService routerService, TrackingService trackingService, PreferencesService preferencesService) {
        super(requestQueue);

        this.context = context;

        this.routerService = routerService;
        this.trackingService = trackingService;
        this.preferencesService = preferencesService;

        this.locale = preferencesService.getValidLocale();
        this.timeline = preferencesService.getTimeline("");
    }

    @Override
    public Request<Object> getRequest() {

        String uri = null;
        Type type = null;

        int pageSize = RESULTS_PAGE_SIZE;
        // Integer division happens before ceil, so with a page size of 10, 0 loaded gives page 1
        // and 10 loaded gives page 2.
        int offset = (int) Math.ceil((getLoaded() + 1) / pageSize) + 1;

        // A single-item id takes priority over a search query, which takes priority over the
        // default list.
        if (userContentId != null) {

            type = USER_CONTENT_TYPE;
            uri = routerService.getUrlFor(userContentId);
            userContentId = null;

        } else if (query != null) {

            type = SEARCH_PAGE_TYPE;
            uri = routerService.getUrlForSearch(query, locale, strategy, new Pageable(offset, pageSize));
        }

        // Falls through to the "hot" list when neither an id nor a query was set.
        if (uri == null) {

            type = STRATEGY_PAGE_TYPE;
            uri = routerService.getUrlForList("hot", locale, country, category, strategy, timeline, version, new Pageable(offset, pageSize));
        }

        Log.d("winkal", "Request uri " + uri);

        // muestreo de tráfico 1:100
        if (random.nextInt(100) == 0) {
            trackingService.event("Api", getClass().getSimpleName(), uri);
            // The timing is ended and cleared in onNewData or onError, so only sampled requests
            // are measured.
            timing = trackingService.startTiming("Api", getClass().getSimpleName(), uri);
        }

        // The request gets the asset regex and replacement so it can serve a bundled file for the
        // URL.
        CookiesOfflineGsonRequest<Object> request = new CookiesOfflineGsonRequest<Object>(getRequestMethod(), uri, type, getListenerAdapter(), getErrorListenerAdapter()) {

            @Override
            public InputStream getAssetInputStream() throws IOException {

                // Only the first page may fall back to a bundled asset; later pages return null
                // and get no asset fallback.
                if (getLoaded() == 0) {
                    return super.getAssetInputStream();
                }

                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Loader headers go in first and the request's own headers are added over them, so
                // on a duplicate key the request's value wins.
                Map<String, String> headers = UserContentDataLoader.this.getHeaders();
                headers.putAll(super.getHeaders());
                return headers;
            }
        };
        request.setContext(context);
        request.setTrackingService(trackingService);
        request.setPreferencesService(preferencesService);
        request.setAssetUriRegularExpression(assetUriRegularExpression);
        request.setAssetUriRegularReplacement(assetUriRegularReplacement);

        return request;
    }

    @Override
    public void onNewData(Collection<UserContent> data) {

        if (timing != null) {
            timing.end();
            timing = null;
        }

        super.onNewData(data);
    }

    @Override
    public void onError(Throwable error) {

        if (timing != null) {
            timing.end();
            timing = null;
        }

        // Drops a pending single-item id so that a failed lookup does not repeat on the next
        // request.
        userContentId = null;

        super.onError(error);
    }

    /**
     * Returns an empty map when there is no previous timeline; otherwise it returns one "Cookie"
     * header such as "tl=abc".
     */
    protected Map<String, String> getHeaders() {

        Map<String, String> headers = new HashMap<String, String>();
        StringBuilder cookies = new StringBuilder();

        String value = lastTimeline;

        if (value.length() > 0) {
            if (cookies.length() > 0) cookies.append("; ");
            cookies.append(TIMELINE_COOKIE).append("=").append(value);
        }

        if (cookies.length() > 0) {
            headers = new HashMap<String, String>(1);
            headers.put(COOKIE_KEY, cookies.toString());
        }

        return headers;
    }

    @Override
    public Collection<UserContent> adaptResponse(Object data) {

        List<UserContent> list;

        // A StrategyPage updates strategy, timeline and version; a SearchPage updates only the
        // strategy; a single item is wrapped in a one-element list; any other payload yields an
        // empty list.
        if (data instanceof StrategyPage) {
            StrategyPage<UserContent> strategyPage = (StrategyPage<UserContent>) data;
            strategy = strategyPage.getStrategy();
            timeline = strategyPage.getTimeline();
            version = strategyPage.getVersion();
            list = strategyPage.getContent();
        } else if (data instanceof UserContent) {
            UserContent content = (UserContent) data;
            list = Collections.singletonList(content);
        } else if (data instanceof SearchPage) {
            SearchPage<UserContent> searchPage = (SearchPage<UserContent>) data;
            strategy = searchPage.getStrategy();
            list = searchPage.getContent();
        } else {
            list = Collections.emptyList();
        }

        return list;
    }

    @Override
    public void doReset() {
        super.doReset();

        locale = preferencesService.getValidLocale();

        // Must run before the timeline is reloaded from preferences so that the cookie carries the
        // previous session's value.
        lastTimeline = timeline;

        timeline = preferencesService.getTimeline("");
        strategy = "";
        version = "";
        country = "";
        userContentId = null;

        // Después de un periodo de inactividad reseteo el estado.
        if (lastChange + 300000 < System.currentTimeMillis()) {
            category = "fun";
            query = null;
        }
    }

    @Override
    public UserContentDataLoader clone() {

        UserContentDataLoader cloned = (UserContentDataLoader) super.clone();

        // Copies the query and category onto the result of super.clone.
        cloned.query = query;
        cloned.category = category;

        return cloned;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getCountry() {
        return country;
    }

    public void setUserContentId(String userContentId) {
        this.userContentId = userContentId;
    }

    public void setQuery(String query) {
        this.query = query;
        this.lastChange = System.currentTimeMillis();
    }

    public String getQuery() {
        return query;
    }

    public boolean isDirty() {
        // True when the locale in preferences no longer equals the one captured at construction or
        // at the last reset.
        return !preferencesService.getLocale().equals(locale);
    }

    public String getLocale() {
        return locale;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        // Null falls back to "fun", the same default that doReset restores.
        this.category = category != null ? category : "fun";
        this.lastChange = System.currentTimeMillis();
    }
}
