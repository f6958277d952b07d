package com.obvatia.android.dataloader;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.a.i;
import com.android.volley.k;
import com.android.volley.o;
import com.android.volley.p;
import com.google.gson.JsonSyntaxException;
import com.google.gson.e;
import com.google.gson.n;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.zip.GZIPInputStream;

/**
 * Decodes the response body, gunzipping it when marked gzip, and parses it into type. An empty
 * body yields a null result.
 */
public class GsonRequest<T> extends Request<T> {
    private e gson;
    private final Type type;
    private final p<T> listener;

    private static final e DEFAULT_GSON;

    static {
        n builder = new n();
        builder.a = "yyyy-MM-dd'T'HH:mm:sszzz";
        DEFAULT_GSON = builder.a();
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
    public GsonRequest(int method, String url, Type type, p<T> listener, o errorListener) {
        this(method, url, type, listener, errorListener, DEFAULT_GSON);
    }

    /**
     * defaultGson replaces DEFAULT_GSON for this request; setGson can swap it later.
     */
    public GsonRequest(int method, String url, Type type, p<T> listener, o errorListener, e defaultGson) {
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
    public com.android.volley.n<T> parseNetworkResponse(k response) {

        com.android.volley.n<T> result;
        String json = null;

        try {

            // Response values overwrite cached ones with the same key. The response then receives
            // every cached header, so both end up with the union.
            if (response.d && getCacheEntry() != null && getCacheEntry().g != null) {
                // Not modified: merge the new headers into the cached entry and back into the response
                for (String headerKey : response.c.keySet()) {
                    getCacheEntry().g.put(headerKey, response.c.get(headerKey));
                }
                for (String headerKey : getCacheEntry().g.keySet()) {
                    response.c.put(headerKey, getCacheEntry().g.get(headerKey));
                }
            }

            json = getJsonFromResponse(response);
            Object object = gson.a(json, type);
            result = com.android.volley.n.a(
                    (T) object,
                    i.a(response)
            );

        } catch (UnsupportedEncodingException e) {
            result = com.android.volley.n.a(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // An empty body is treated as a valid null response.
            if (json != null && !(json.equals(""))) {
                result = com.android.volley.n.a(new ParseError(e));
            } else {
                result = com.android.volley.n.a((T) null, i.a(response));
            }
        } catch (IOException e) {
            result = com.android.volley.n.a(new ParseError(e));
        } catch (Throwable e) {
            // Every other failure also becomes a ParseError, so this method never throws.
            result = com.android.volley.n.a(new ParseError(e));
        }
        return result;
    }

    public static String getJsonFromResponse(k response) throws IOException {
        byte[] data = response.b;
        // Gzip is undone before the bytes are turned into a String.
        if (isGzipped(response)) {
            data = decompress(response.b);
        }
        return new String(data, i.a(response.c));
    }


    private static byte[] decompress(byte[] data) throws IOException {
        int byteData;
        ByteArrayOutputStream output = null;

        // The whole decompressed body is held in memory.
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

    private static boolean isGzipped(k response) {
        boolean isGzipped = false;
        for (String headerName : response.c.keySet()) {
            // Header names are matched case-insensitively. Only a value equal to "gzip" (ignoring
            // case) counts, so a list like "gzip, br" does not.
            if (headerName.equalsIgnoreCase("content-encoding")) {
                String headerValue = response.c.get(headerName);
                if (headerValue.equalsIgnoreCase("gzip")) {
                    isGzipped = true;
                    break;
                }
            }
        }
        return isGzipped;
    }

    public void setGson(e gson) {
        this.gson = gson;
    }
}
