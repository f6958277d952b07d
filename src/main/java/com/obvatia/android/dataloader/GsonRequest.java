/*
 * Volley request that parses a response body with Gson into an object of a Type the caller gives
 * and passes the result to a success listener. parseNetworkResponse first merges headers both ways
 * for a not-modified reply that has a cached entry. It then decodes the body, gunzipping it when a
 * content-encoding header says gzip and using the charset from the headers, parses it and attaches
 * cache metadata. Other failures become ParseError results, and deliverResponse hands a successful
 * value to the listener.
 */
package com.obvatia.android.dataloader;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;

public class GsonRequest<T> extends Request<T> {
    private Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;

    private static final Gson DEFAULT_GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Every request that uses the default parser reads date fields with this one pattern.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz");
        DEFAULT_GSON = builder.create();
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method             HTTP method of the request
     * @param url                URL of the request to make
     * @param type               Relevant class 'object' for Gson's reflection
     * @param listener           Listener to receive the parsed response
     * @param errorListener      Error listener
     */
    public GsonRequest(int method, String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, type, listener, errorListener, DEFAULT_GSON);
    }

    /**
     * Takes the Gson to use in place of the default; setGson can replace it before the response is
     * parsed.
     */
    public GsonRequest(int method, String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener, Gson defaultGson) {
        super(method, url, errorListener);
        this.gson = defaultGson;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {

        Response<T> result;
        String json = null;

        try {

            // Example: a cached {A: 1, B: 2} and a response {B: 3} both end up as {A: 1, B: 3},
            // since the new headers overwrite the cached ones first and the merged cache entry is
            // then copied back.
            if (response.notModified && getCacheEntry() != null && getCacheEntry().responseHeaders != null) {
                // Not modified: merge the new headers into the cached entry and back into the response
                for (String headerKey : response.headers.keySet()) {
                    getCacheEntry().responseHeaders.put(headerKey, response.headers.get(headerKey));
                }
                for (String headerKey : getCacheEntry().responseHeaders.keySet()) {
                    response.headers.put(headerKey, getCacheEntry().responseHeaders.get(headerKey));
                }
            }

            json = getJsonFromResponse(response);
            // Cache metadata for Volley is read from the headers after any merge.
            result = Response.success(
                    gson.<T>fromJson(json, type),
                    HttpHeaderParser.parseCacheHeaders(response)
            );

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // An empty body is treated as a valid null response.
            if (json != null && !json.equals("")) {
                result = Response.error(new ParseError(e));
            } else {
                result = Response.success((T) null, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (IOException e) {
            result = Response.error(new ParseError(e));
        } catch (Throwable e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * Public and static, so the same decoding works on any NetworkResponse: the body is gunzipped
     * when flagged, then decoded with the charset parsed from the headers.
     */
    public static String getJsonFromResponse(NetworkResponse response) throws IOException {
        byte[] data = response.data;
        if (isGzipped(response)) {
            data = decompress(response.data);
        }
        return new String(data, HttpHeaderParser.parseCharset(response.headers));
    }


    /**
     * Inflates the whole body into memory one byte at a time until the stream reports -1.
     */
    private static byte[] decompress(byte[] data) throws IOException {
        int byteData;
        ByteArrayOutputStream output = null;

        GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data, 0, data.length));
        output = new ByteArrayOutputStream();

        byteData = 0;
        while (byteData != -1) {
            byteData = gzipInputStream.read();
            if (byteData != -1) {
                output.write(byteData);
            }
        }

        gzipInputStream.close();
        output.close();

        return output.toByteArray();
    }

    /**
     * Header names are matched ignoring case, and a header counts only if its value equals gzip,
     * also ignoring case; the first such header ends the search.
     */
    private static boolean isGzipped(NetworkResponse response) {
        boolean isGzipped = false;
        for (String headerName : response.headers.keySet()) {
            if (headerName.equalsIgnoreCase("content-encoding")) {
                String headerValue = response.headers.get(headerName);
                if (headerValue.equalsIgnoreCase("gzip")) {
                    isGzipped = true;
                    break;
                }
            }
        }
        return isGzipped;
    }

    /**
     * Affects only parsing done after the call.
     */
    public void setGson(Gson gson) {
        this.gson = gson;
    }
}
