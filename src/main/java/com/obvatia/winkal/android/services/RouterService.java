/*
 * Builds the REST API and web-app URLs and routes launch intents and incoming links. Routing
 * parses a link into a fresh RouterHolder, prepares the shared content list in handleLoad and
 * hands completion to a LoaderCallback. In the splash flow, LoadCallback, AuthCallback and
 * DelayedStarter set flags on the holder. ActivityStarter then launches the chosen intent once
 * both the load and the delay are done.
 */
package com.obvatia.winkal.android.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.ProgressBar;

import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.R;
import com.obvatia.winkal.android.UserContentListActivity;
import com.obvatia.winkal.android.data.UserContentDataList;
import com.obvatia.winkal.android.entities.Pageable;
import com.obvatia.winkal.android.entities.UserContent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouterService {
    /**
     * These indexes must match the capture order in webAppUserContentPattern: 1 is the category
     * segment, 2 the timeline word, 3 the text after share/s/, and 4 the rest of the path.
     */
    private static final int CATEGORY_GROUP = 1;
    private static final int TIMELINE_GROUP = 2;
    private static final int QUERY_GROUP = 3;
    private static final int CONTENT_URI_GROUP = 4;

    /**
     * Both API hosts can be overridden through JVM system properties; otherwise the defaults
     * apply. The secure host is used only by the three login URLs.
     */
    private static final String apiHost = System.getProperty("winkal.api.host", "http://shareapp.example/api");
    private static final String apiSecureHost = System.getProperty("winkal.api.secure.host", "https://shareapp.example/api");

    private static final String webAppHost = "http://shareapp.example";

    private static final String apiUserContentPermalink = "%s/contents/%s";
    private static final String apiUserContentList = "%s/contents/%s?locale=%s&country=%s&category=%s&timeline=%s&strategy=%s&version=%s&page.page=%d&page.size=%d";
    private static final String apiUserContentSearch = "%s/contents/search?q=%s&locale=%s&strategy=%s&page.page=%d&page.size=%d";
    private static final String apiUserContentQuery = "%s/contents/query?q=%s&locale=%s&page.page=%d&page.size=%d";

    public static final Pattern webAppUserContentPattern = Pattern.compile("(?:http://(?:m\\.)?shareapp.example/|winkal://)(?:login/)?" +
            "share(?:/(?:new/?|[mln]/|[mln]|([^/]{2,})/?(new|week|month|year)?|s/([^?]+))?)?" +
            "(?:([^?#]*).*)?");

    private static final String userContentPermalink = "%s/share/m/%s";
    /**
     * Same permalink as above with a cid parameter, whose value comes from getCid.
     */
    private static final String userContentPermalinkCid = "%s/share/m/%s?cid=%s";

    private TrackingService trackingService;

    final Application application;
    private Pattern actionPattern;


    public RouterService(Application application, TrackingService trackingService) {
        // Splits an action value such as like-abc into like or share plus everything after the
        // hyphen.
        this.actionPattern = Pattern.compile("(like|share)-(.*)");
        this.application = application;
        this.trackingService = trackingService;
    }

    public String getWebappUrlFor(UserContent content) {
        return String.format(Locale.getDefault(), userContentPermalink, webAppHost, content.getId());
    }

    public String getWebappUrlFor(UserContent content, String cid) {
        return String.format(Locale.getDefault(), userContentPermalinkCid, webAppHost, content.getId(), getCid(cid));
    }

    public String getUrlFor(String id) {
        return String.format(Locale.getDefault(), apiUserContentPermalink, apiHost, id);
    }

    public String getUserContentIdFor(Uri uri) {
        Matcher matcher = webAppUserContentPattern.matcher(uri.toString());

        if (!matcher.matches())
            return null;

        String contentId = matcher.group(CONTENT_URI_GROUP);
        return contentId != null && contentId.length() > 0 ? contentId : null;
    }

    public String getLoginWithFacebookUrl() {
        return String.format(Locale.getDefault(), "%s/auth/facebook_login", apiSecureHost);
    }

    public String getLoginWithGoogleUrl() {
        return String.format(Locale.getDefault(), "%s/auth/google_login", apiSecureHost);
    }

    public String getLoginWithAndroidUrl() {
        return String.format(Locale.getDefault(), "%s/auth/android_connect", apiSecureHost);
    }

    public String getUrlForList(String timelineName, String locale, String country, String category, String strategy, String timeline, String version, Pageable request) {
        // Locale.US keeps the %d page numbers in ASCII digits whatever the device locale is.
        // Arguments follow the template order, with timelineName placed in the path.
        return String.format(Locale.US, apiUserContentList, apiHost, timelineName, locale, country, category, timeline, strategy, version, request.getPageNumber(), request.getPageSize());
    }

    public String getUrlForSearch(String query, String locale, String strategy, Pageable request) {
        // The query is percent-encoded so that spaces, ampersands and similar characters cannot
        // break the query string.
        return String.format(Locale.US, apiUserContentSearch, apiHost, Uri.encode(query), locale, strategy, request.getPageNumber(), request.getPageSize());
    }

    public String getUrlForQuery(String query, String locale, Pageable request) {
        return String.format(Locale.US, apiUserContentQuery, apiHost, Uri.encode(query), locale, request.getPageNumber(), request.getPageSize());
    }

    public String getLikeUrlFor(UserContent content) {
        return String.format(Locale.getDefault(), "%s/interactions/contents/%s/like", apiHost, content.getId());
    }

    public String getShareUrlFor(UserContent content) {
        return String.format(Locale.getDefault(), "%s/interactions/contents/%s/share", apiHost, content.getId());
    }

    public String getAbConfigUrl() {
        return String.format(Locale.getDefault(), "%s/config", apiHost);
    }

    public String getUserPreferencesUrl() {
        return String.format(Locale.getDefault(), "%s/user-preferences/me", apiHost);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void route(Activity activity, final long delay, Handler handler) {
        final RouterHolder holder = new RouterHolder(this);

        // Can be null when the layout has no progress view; both callbacks check for that.
        final ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progress);

        // Sets holder.intent and the parsed link fields before handleLoad reads them.
        loadNextIntent(activity, holder);
        UserContentDataList dataList = application.getUserContentService().getDataList();

        // Assigned before login starts and before handleLoad runs, because either of them may post
        // holder.activityStarter. handleLoad can call its callback synchronously when the list is
        // already filled.
        holder.activityStarter = new ActivityStarter(this, holder, activity);

        AuthCallback authCallback = new AuthCallback(this, holder, progress, handler);
        new AutoLoginTask(this, activity, authCallback).execute();

        handleLoad(holder, dataList, new LoadCallback(this, holder, progress, handler));

        // The splash shows for at least the given delay.
        DelayedStarter delayedStarter = new DelayedStarter(this, holder);
        // A launch needs both the loaded and the delayed flags, so whichever of the load callback
        // and this timer comes last launches the activity. Login completion only posts another
        // attempt.
        handler.postDelayed(delayedStarter, delay);
    }

    public void route(Uri uri, final Intent intent, final NotificationService.NotificationCallback callback) {
        // Link route without a splash screen. holder.intent starts null, so parseUri attaches no
        // extras, and the result reaches the caller through UriCallback.
        final RouterHolder holder = new RouterHolder(this);
        parseUri(holder, uri);

        UserContentDataList dataList = application.getUserContentService().getDataList();
        UriCallback uriCallback = new UriCallback(this, callback, intent, uri);
        handleLoad(holder, dataList, uriCallback);
    }

    private void handleLoad(RouterHolder holder, UserContentDataList dataList, LoaderCallback callback) {
        // feed
        final PreferencesService preferencesService = application.getPreferencesService();

        // A timeline that differs from the stored one (which defaults to 0) is saved, and the
        // cached list is dropped so it reloads for that timeline.
        if (holder.timeline != null && !preferencesService.getTimeline("0").equals(holder.timeline)) {
            preferencesService.setTimeline(holder.timeline);
            dataList.clear();
        }

        // A search query or a category also invalidates the cached list.
        if (holder.query != null) {
            dataList.clear();
        }

        if (holder.category != null) {
            dataList.clear();
        }

        // Cached items are reused only when no specific content was requested; in that case the
        // callback gets no item collection.
        if (!dataList.getList().isEmpty() && holder.userContentId == null) {
            callback.call();
        } else {
            // Both listeners are stored on the holder so that ListListener can detach them after
            // the first delivery.
            holder.listener = new ListListener(this, dataList, holder, callback);
            holder.errorListener = new RouterErrorListener(this, holder);
            dataList.addListener(holder.listener);
            dataList.addErrorListener(holder.errorListener);
            dataList.setUserContentId(holder.userContentId);
            dataList.setQuery(holder.query);
            dataList.setCategory(holder.category);
            dataList.load();
        }
    }

    public boolean canRouteUrl(Uri uri) {

        // True for the two tracking redirect hosts, and for any link the content pattern matches.
        return (
                (uri.getHost() != null && (uri.getHost().equals("tk.shareapp.example") || uri.getHost().equals("sharemail.example")))
                        || webAppUserContentPattern.matcher(uri.toString()).matches()
        );
    }


    void loadNextIntent(Activity activity, RouterHolder holder) {
        // Logs a notification open when the launch intent carries a Notification extra, then
        // parses the intent's data link.
        Intent lastIntent = activity.getIntent();

        if (lastIntent.hasExtra("Notification")) {
            String identifier = lastIntent.getExtras().getString("Notification");
            trackingService.event("Notification", "opened", identifier);
        }

        // default destination: the content list
        holder.intent = new Intent(activity, UserContentListActivity.class);

        Uri uri = lastIntent.getData();
        try {
            parseUri(holder, uri);
        } catch (Exception ex) {
            // A parse failure is reported, and routing continues with whatever the holder contains
            // at that point.
            trackingService.error("LoadNextIntent", ex);
        }
    }

    private void parseUri(RouterHolder holder, Uri uri) {
        // When there is no link, a stored install link is consumed: it is removed from preferences
        // before it is parsed, so it is used only once. If none is stored, the holder keeps its
        // defaults.
        while (uri == null) {
            String installUri = application.getPreferencesService().getInstallUriParameter();
            if (installUri == null)
                return;
            application.getPreferencesService().removeInstallUriParameter();
            uri = Uri.parse(installUri);
        }

        // tracking redirect: the target is in the "r" parameter
        if (uri.getHost().equals("tk.shareapp.example") || uri.getHost().equals("sharemail.example"))
        {
            // A tracking redirect's target is followed only if it matches the content pattern.
            // Otherwise the tracking link itself is matched below.
            String target = uri.getQueryParameter("r");

            if (holder.intent != null) {
                holder.intent.putExtra("Misc-eap", uri);
            }
            if (target != null) {
                Uri redirect = Uri.parse(target);
                if (webAppUserContentPattern.matcher(redirect.toString()).matches()) {
                    uri = redirect;
                }
            }
        }

        Matcher matcher = webAppUserContentPattern.matcher(uri.toString());

        String userContentId = null;

        if (matcher.matches()) {
            String param = matcher.group(TIMELINE_GROUP);
            if (param != null && param.length() > 0)
                holder.timeline = mapTimeline(param);

            param = matcher.group(CATEGORY_GROUP);
            if (param != null && param.length() > 0)
                holder.category = param;

            param = matcher.group(QUERY_GROUP);
            // Group 3 is still percent-encoded, so it is decoded here; cats%20dogs becomes cats
            // dogs.
            if (param != null && param.length() > 0)
                holder.query = Uri.decode(param);

            userContentId = matcher.group(CONTENT_URI_GROUP);
            if (userContentId != null && userContentId.length() > 0) {
                // optional action such as like-<value> or share-<value>
                String action = uri.getQueryParameter("a");
                // For a=like-abc, the intent gets action=like and action-like=abc. Values that do
                // not start with like- or share- are ignored.
                if (action != null) {
                    Matcher actionMatcher = actionPattern.matcher(action);
                    if (actionMatcher.matches()) {
                        action = actionMatcher.group(1);
                        String extra = actionMatcher.group(2);
                        if (holder.intent != null) {
                            holder.intent.putExtra("action", action);
                            holder.intent.putExtra("action-" + action, extra);
                        }
                    }
                }

            } else {
                userContentId = null;
            }
        }

        // A link the pattern rejects replaces the destination with a generic view intent for that
        // link.
        if (!matcher.matches() ) {
            holder.intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            // A matching link is stored in preferences and recorded on the intent. Its content id,
            // which is null for list links, is what handleLoad uses.
            application.getPreferencesService().setFromUrl(uri);
            if (holder.intent != null) {
                holder.intent.putExtra("Nav-Intent", uri.toString());
            }
            holder.userContentId = userContentId;
        }
    }

    public String getCid(String extra) {
        // Appends _<ab>_<day> to the given text, with the day formatted as yyyyMMdd in GMT so it
        // does not depend on the device's time zone. For example, push with ab 3 becomes push_3_
        // followed by eight digits.
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String ab = Integer.toString(application.getPreferencesService().getAb());
        String suffix = "_"+ab+"_"+formatter.format(new Date());
        return extra+suffix;
    }

    private String mapTimeline(String timeline) {
        // Maps the group-2 timeline word to the stored timeline value; new, and any other word,
        // give 0.
        return timeline.equals("new") ? "0"
                : timeline.equals("week") ? "2"
                : timeline.equals("month") ? "3"
                : timeline.equals("year") ? "4" : "0";
    }
}
