package com.obvatia.android.dataloader;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obvatia.android.services.TrackingService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extension to the {@link com.obvatia.android.dataloader.ContextGsonRequest} that automatically implements the offline
 * capabilities of this app.
 * It:
 * - read data from cache if appropriate
 * - write data to cache upon a successful retrival
 * - read data offline if appropriate
 */
public class OfflineGsonRequest<R> extends ContextGsonRequest<R> {

    /** Whether this request should always be read from cache or not */
    protected boolean readOffline = true;

    /** Whether this request should always be written to cache or not */
    protected boolean writeOffline = true;

    /** Whether this request should be read from cache before trying to fetch from remote */
    protected boolean readOfflineFirst = false;

    /** read offline if true, never tries to go remote, no client error if no cache entry or asset available */
    protected boolean readOfflineOnly = false;

    /**
     * Pattern to match with the current URI to determine if we try to read the DAO from assets.
     * If this pattern is null, then no offline asset is tried.
     */
    protected Pattern assetUriRegularExpression;

    /**
     * Replacement pattern to use with the matched _assetUriRegularExpression_ to determine the asset resource name to
     * use.
     */
    protected String assetUriRegularReplacement;

    /**
     * Must be set before any error path runs: deliverError and readOffline call it without a null
     * check.
     */
    protected TrackingService trackingService;

    /**
     * Kept from setRequestQueue so cache lookups can reach the queue's d field; cache reads fail
     * until the request has been added to a queue.
     */
    private RequestQueue requestQueue;

    public OfflineGsonRequest(int method, String url, Type type, Response.Listener<R> listener,
            Response.ErrorListener errorListener) {
        super(method, url, type, listener, errorListener);
    }

    public OfflineGsonRequest(int method, String url, Type type, Response.Listener<R> listener,
            Response.ErrorListener errorListener, Gson gson) {
        super(method, url, type, listener, errorListener, gson);
    }

    /**
     * Only a result whose a() holds is rewritten, and only while writeOffline is set; anything
     * else is returned as super parsed it.
     */
    @Override
    public Response<R> parseNetworkResponse(NetworkResponse response) {
        final Response<R> parsedResponse = super.parseNetworkResponse(response);
        return parsedResponse.isSuccess() && writeOffline ? getOfflineResponse(parsedResponse, response) : parsedResponse;
    }

    /**
     * Responses carrying the X-OfflineRequest marker came from getOfflineNetworkResponse and have
     * their b cleared. Every other response ends with a b whose f is pushed forward from the
     * current time, whatever the server headers said.
     */
    private Response<R> getOfflineResponse(Response<R> parsedResponse, NetworkResponse response) {
        final Map<String, String> headers = response.headers;
        if (headers.containsKey("X-OfflineRequest"))  {
            // Hack to detect an offline request (files, assets, cache)
            // Such a response is delivered without any cache entry, so it is not written back to the cache.
            if (parsedResponse.cacheEntry != null) {
                parsedResponse = Response.success(parsedResponse.result, null);
            }
        } else {
            if (parsedResponse.cacheEntry == null) {
                // Build the cache information from the response headers
                long serverDate;

                // A missing Date header leaves the server date at 0.
                String dateStr = headers.get("Date");
                if (dateStr != null) {
                    serverDate = HttpHeaderParser.parseDateAsEpoch(dateStr);
                } else {
                    serverDate = 0;
                }

                String headerValue = headers.get("ETag");

                // Built only when super produced no b, from the raw bytes, the ETag header and the
                // full header map.
                final Cache.Entry entry = new Cache.Entry();
                entry.data = response.data;
                entry.etag = headerValue;
                entry.serverDate = serverDate;
                entry.responseHeaders = headers;
                parsedResponse = Response.success(parsedResponse.result, entry);
            }
            // Keep the cache entry valid for a fixed delay from now
            parsedResponse.cacheEntry.softTtl = System.currentTimeMillis()+1471228928L;
        }
        return parsedResponse;
    }

    /**
     * With readOffline set, a stored copy is parsed and delivered before the error. The original
     * error still reaches super.deliverError in every path.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (readOffline) {
            // Try to intercept the error and parse Json if still in cache
            try {
                // Passing true looks in the cache even when readOfflineFirst is false.
                final NetworkResponse offlineNetworkResponse = getOfflineNetworkResponse(true);
                if (offlineNetworkResponse != null) {
                    Response<R> response = super.parseNetworkResponse(offlineNetworkResponse);
                    if (response.isSuccess()) {
                        deliverResponse(response.result);
                    } else {
                        trackingService.error("OfflineGsonRequest", response.error);
                    }
                }
            } catch (VolleyError volleyError) {
                trackingService.error("OfflineGsonRequest", volleyError);
            }
        }

        super.deliverError(error);
    }

    /**
     * Called by OfflineNetwork before any network access; null lets the network run. With
     * readOfflineOnly and nothing stored, an empty body with the marker header is returned, so the
     * network is never reached.
     */
    NetworkResponse getOfflineNetworkResponse() throws VolleyError {
        NetworkResponse offlineResponse =
            getOfflineNetworkResponse(readOfflineFirst);
        if (offlineResponse == null && readOfflineOnly) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=UTF-8");

            // This is a hack to make the following parseNetworkResponse be successful. The parsing function
            // distinguish the online network from the offline network by looking at this new header.
            headers.put("X-OfflineRequest", "true");

            offlineResponse = new NetworkResponse(new byte[]{}, headers);
        }
        return offlineResponse;
    }

    /**
     * File URLs are read whatever the flag says. Otherwise nothing is read unless cache is true;
     * then the cache entry is used, and the asset only if no entry exists.
     */
    protected NetworkResponse getOfflineNetworkResponse(boolean cache) throws VolleyError {
        byte[] content = null;
        Map<String, String> headers = null;
        if (getUrl().startsWith("file")) {
            content = readOfflineFile(getUrl());
        } else {
            if (cache) {
                // Try to read from the cache
                final Cache.Entry entry = requestQueue.getCache().get(getCacheKey());
                if (entry != null) {
                    content = entry.data;
                    headers = entry.responseHeaders;
                } else {
                    content = readOffline();
                }
            }
        }

        final NetworkResponse networkResponse;
        if (content != null) {
            // Missing or empty headers get a JSON content type so the body is decoded as UTF-8.
            if (headers == null || headers.isEmpty()) {
                headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
            }

            // getOfflineResponse checks for this marker to tell stored content from network
            // content.
            headers.put("X-OfflineRequest", "true");
            networkResponse = new NetworkResponse(content, headers);
        } else {
            networkResponse = null;
        }

        return networkResponse;
    }

    /**
     * By default, an asset is read from the current URI if the current URI matches a
     * specific regular expression
     */
    public InputStream getAssetInputStream() throws IOException {
        if (assetUriRegularExpression != null && assetUriRegularReplacement != null) {
            final Matcher matcher = assetUriRegularExpression.matcher(getUrl());
            if (matcher.matches()) {
                String assetName = matcher.replaceAll(assetUriRegularReplacement);

                // Throws IOException if no such asset exists; readOffline logs it.
                return context.getAssets().open(assetName);
            }
        }

        return null;
    }

    /**
     * Any failure, including a missing asset, is logged and turned into null, which callers treat
     * as no stored content.
     */
    protected byte[] readOffline() {
        try {
            InputStream is = getAssetInputStream();
            if (is != null) {
                try {
                    return readBytes(is);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            trackingService.error("OfflineGsonRequest", e);
        }
        return null;
    }

    protected byte[] readOfflineFile(String fileUri) throws VolleyError {
        String schemaAsset = "file:///android_asset/";
        try {
            if (fileUri.startsWith(schemaAsset)) {
                String assetName = fileUri.substring(schemaAsset.length());
                InputStream is = context.getAssets().open(assetName);

                try {
                    return readBytes(is);
                } finally {
                    is.close();
                }
            } else {
                InputStream is = new FileInputStream(Uri.parse(fileUri).getPath());

                try {
                    return readBytes(is);
                } finally {
                    is.close();
                }
            }
        } catch (IOException e) {
            throw new VolleyError(e);
        }
    }

    /**
     * Reads to end of stream in chunks of up to 65535 bytes and leaves closing to the caller. An
     * empty stream gives a zero-length array.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[65535];
        int count;

        while((count = is.read(buffer)) != -1) {
            baos.write(buffer, 0, count);
        }
        baos.flush();
        return baos.toByteArray();
    }

    public TrackingService getTrackingService() {
        return trackingService;
    }

    public void setTrackingService(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    /**
     * Keeps a reference for the cache lookups in getOfflineNetworkResponse.
     */
    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        super.setRequestQueue(requestQueue);
        this.requestQueue = requestQueue;
        return this;
    }

    public boolean isReadOffline() {
        return readOffline;
    }

    public void setReadOffline(boolean readOffline) {
        this.readOffline = readOffline;
    }

    public boolean isWriteOffline() {
        return writeOffline;
    }

    public void setWriteOffline(boolean writeOffline) {
        this.writeOffline = writeOffline;
    }

    public Pattern getAssetUriRegularExpression() {
        return assetUriRegularExpression;
    }

    public void setAssetUriRegularExpression(Pattern assetUriRegularExpression) {
        this.assetUriRegularExpression = assetUriRegularExpression;
    }

    public String getAssetUriRegularReplacement() {
        return assetUriRegularReplacement;
    }

    public void setAssetUriRegularReplacement(String assetUriRegularReplacement) {
        this.assetUriRegularReplacement = assetUriRegularReplacement;
    }

    public boolean isReadOfflineFirst() {
        return readOfflineFirst;
    }

    public void setReadOfflineFirst(boolean readOfflineFirst) {
        this.readOfflineFirst = readOfflineFirst;
    }

    public boolean isReadOfflineOnly() {
        return readOfflineOnly;
    }

    public void setReadOfflineOnly(boolean readOfflineOnly) {
        this.readOfflineOnly = readOfflineOnly;
    }
}
