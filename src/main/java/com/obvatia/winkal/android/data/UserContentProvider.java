/*
 * Answers search-suggestion queries from the platform search framework by making a blocking call
 * to a server endpoint and returning the resulting strings as a MatrixCursor. A static UriMatcher
 * sorts incoming URIs into suggestion and shortcut requests. query handles only suggestions: it
 * reads the result limit from the URI and passes the first selection argument to getSuggestions,
 * which builds the URL, queues the request and waits for the future before it fills rows. getType
 * reports the MIME type for both URI kinds, and all write operations throw.
 */
package com.obvatia.winkal.android.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.android.volley.toolbox.RequestFuture;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.entities.Pageable;
import com.obvatia.winkal.android.services.PreferencesService;
import com.obvatia.winkal.android.services.RouterService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UserContentProvider extends ContentProvider {

    /**
     * Gson target type for the suggestion response, which is a plain JSON array of strings.
     */
    public static final Type STRING_LIST_TYPE = new TypeToken<List<String>>(){}.getType();

    /**
     * The matcher only recognises URIs whose authority equals this fully qualified class name;
     * this field must stay declared above sURIMatcher because static fields are initialised in
     * order.
     */
    public static String AUTHORITY = UserContentProvider.class.getName();

    private static final int SEARCH_SUGGEST = 2;
    private static final int REFRESH_SHORTCUT = 3;

    private static final UriMatcher sURIMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // to get suggestions...
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        // Both the bare path and the path with a trailing segment (the typed text) map to the same
        // code.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);

        // to get shortcut...
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, REFRESH_SHORTCUT);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", REFRESH_SHORTCUT);
        return matcher;
    }

    @Override
    public boolean onCreate() {

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        switch (sURIMatcher.match(uri)) {
            case SEARCH_SUGGEST: {
                // The typed text arrives as selectionArgs[0], so a missing array is rejected.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }

                int limit = 10;
                try {
                    // A missing limit parameter makes parseInt throw, and the catch keeps the
                    // default of 10, as it does for a value that is not a number.
                    limit = Integer.parseInt(uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT));
                } catch (Exception e) {}

                cursor = getSuggestions(selectionArgs[0], limit);

                break;
            }
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        return cursor;
    }

    private Cursor getSuggestions(String query, int limit) {

        query = query.toLowerCase();

        String[] columns = new String[]{
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_QUERY
        };

        Pageable pageable = new Pageable(1, limit);
        MatrixCursor cursor = new MatrixCursor(columns, pageable.getPageSize());

        // Text of zero or one character returns an empty cursor without a network call.
        if (query.length() > 1) {

            Application application = (Application) getContext().getApplicationContext();

            RouterService routerService = application.getRouterService();
            PreferencesService preferencesService = application.getPreferencesService();

            String url = routerService.getUrlForQuery(query, preferencesService.getValidLocale(), pageable);

            RequestFuture future = RequestFuture.newFuture();

            // method 0 is GET
            CookiesOfflineGsonRequest<List<String>> request = new CookiesOfflineGsonRequest<List<String>>(0, url, UserContentProvider.STRING_LIST_TYPE, future, future);
            request.setContext(getContext());
            request.setTrackingService(application.getTrackingService());
            // Allows the request to be answered from offline storage when the network is
            // unavailable.
            request.setReadOffline(true);
            request.setPreferencesService(application.getPreferencesService());

            application.getRequestQueue().add(request);

            try {

                // Blocks the calling thread until the request completes; the future is both the
                // success and the error listener.
                List<String> suggestions = (List<String>) future.get();

                // Row ids start at the pageable's offset and increase by one per suggestion, and
                // each suggestion fills both the display and the query column.
                long i = pageable.getOffset();
                for (String suggestion : suggestions) {
                    cursor.addRow(new Object[]{
                            i,
                            suggestion,
                            suggestion
                    });
                    i++;
                }

            } catch (ExecutionException e) {

                // The cause is unwrapped so that the error service sees the request failure rather
                // than the future wrapper; either way an empty or partly filled cursor is still
                // returned.
                application.getErrorService().onError(e.getCause());

            } catch (InterruptedException e) {
                application.getErrorService().onError(e);
            }
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        String type;

        // Shortcut URIs get a MIME type here even though query rejects them.
        switch (sURIMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                type = SearchManager.SUGGEST_MIME_TYPE;
                break;
            case REFRESH_SHORTCUT:
                type = SearchManager.SHORTCUT_MIME_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
