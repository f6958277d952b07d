/*
 * Runs Volley requests built by a RequestFactory and exposes each one as a jdeferred promise.
 * runRequest tracks in-flight work in currentPromises, keyed by method and URL. A call with the
 * same key made while a request is pending gets the existing promise and queues nothing, even if
 * its type, Gson or retry policy differ. When the promise settles, the key is removed, so a later
 * call starts a fresh request. GET requests are marked cacheable in Volley's cache, and clearCache
 * and clearAllCache remove entries from that cache.
 */
package com.obvatia.android.cache;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.AlwaysCallback;
import org.jdeferred.Deferred;
import org.jdeferred.FailCallback;

/**
* Queue of promise-based requests; concurrent identical requests share one promise.
*/
public class PromiseRequestQueue {
    private static final String TAG = "PromiseRequestQueue";

    public static final String FORCE_CACHE_KEY_PREFIX_SIGNAL = "FORCE-CACHE-";
    private RequestQueue requestQueue;
    private final RequestFactory requestFactory;
    /**
     * Holds one promise per in-flight Key. An entry is added before its request is built and
     * queued, and removed once its promise is resolved or rejected.
     */
    Map<Key, Promise<?, ?, ?>> currentPromises = Collections.synchronizedMap(new HashMap<Key, Promise<?, ?,?>>());
    /**
     * Receives only errors that arrive after the matching deferred has already settled; when this
     * is null, those errors are only logged.
     */
    FailCallback<Throwable> caughtErrorsListener;

    public PromiseRequestQueue(RequestQueue requestQueue, RequestFactory requestFactory) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
    }

    public void setCaughtErrorsListener(FailCallback<Throwable> caughtErrorsListener) {
        this.caughtErrorsListener = caughtErrorsListener;
    }

    public <T> Promise<T, Throwable, Void> runRequest(final int method, final String url, final Type type) {
        return runRequest(new RequestParameter(method, url, type));
    }

    /**
     * Builds a throwaway GET request only to compute Volley's cache key for this URL, so the key
     * matches the one a cached GET for the same URL is stored under. The request is never queued,
     * so its two overrides never run.
     */
    public void clearCache(String url) {
        Request<Void> request = new Request<Void>(Request.Method.GET, url, null) {
            @Override
            protected Response<Void> parseNetworkResponse(NetworkResponse response) {
                // fake method, do nothing
                return null;
            }

            @Override
            protected void deliverResponse(Void response) {
                // fake method, do nothing
            }
        };

        requestQueue.getCache().remove(request.getCacheKey());
    }

    public <T> Promise<T, Throwable, Void> runRequest(final RequestParameter requestParameter) {
        final int method = requestParameter.getMethod();
        final String url = requestParameter.getUrl();
        final Key key = new Key(method, url);
        // The map holds promises of any result type and its key ignores the type, so the existing
        // promise is cast to the caller's T.
        @SuppressWarnings("unchecked") final Promise<T, Throwable, Void> promise = (Promise<T, Throwable, Void>) currentPromises.get(key);
        if (promise != null) {
            return promise;
        } else {
            final Deferred<T, Throwable, Void> deferred = new DeferredObject<>();
            // Registered before the request is built, so a call for the same key during building
            // or queueing reuses this promise.
            currentPromises.put(key, deferred.promise());
            Request request = requestFactory.build(requestParameter, new Response.Listener<T>() {
                public void onResponse(T data) {
                    // A deferred settles only once, so a second delivery is logged instead of
                    // being applied.
                    if (deferred.isPending()) {
                        Log.d(TAG, "Resolved " + getUrlLogMessage(method, url));
                        deferred.resolve(data);
                    } else {
                        Log.w(TAG, "We've got a response for " + getUrlLogMessage(method, url) + ", but the deferred is not pending");
                    }
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError volleyError) {
                    if (deferred.isPending()) {
                        Log.d(TAG, "Rejected "+ getUrlLogMessage(method, url));
                        deferred.reject(volleyError);
                    } else {
                        Log.w(TAG, "We've got an error for " + getUrlLogMessage(method, url) + ", but the deferred is not pending", volleyError);
                        if (caughtErrorsListener != null) {
                            caughtErrorsListener.onFail(volleyError);
                        }
                    }
                }
            });
            // Replaces the factory's retry policy only when the parameter supplies one.
            if (requestParameter.getRetryPolicy() != null) {
                request.setRetryPolicy(requestParameter.getRetryPolicy());
            }

            if (method == Request.Method.GET) {
                // cache GET requests
                request.setShouldCache(true);
            }

            requestQueue.add(request);
            // Attached after queueing. jdeferred runs an always callback at once on an already
            // settled promise, so the key is removed even if the result arrived first.
            deferred.always(new AlwaysCallback<T, Throwable>() {
                public void onAlways(Promise.State state, T t, Throwable throwable) {
                    currentPromises.remove(key);
                }
            });
            return deferred.promise();
        }
    }

    public void clearAllCache() {
        requestQueue.getCache().clear();
    }

    /**
     * Equality uses method and URL only, and url must be non-null because equals and hashCode read
     * it. For a URL whose hashCode is h, GET (0) hashes to h and POST (1) hashes to 31 + h.
     */
    class Key {
        final int method;
        final String url;

        public Key(int method, String url) {
            this.method = method;
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof Key && (method == ((Key) o).method) && url.equals(((Key) o).url);
        }

        @Override
        public int hashCode() {
            return method * 31 + url.hashCode();
        }
    }

    /**
     * For example, POST with "/items" gives "POST /items", and a method value not listed, such as
     * 7, gives "Method 7 /items".
     */
    final String getUrlLogMessage(int method, String url) {
        StringBuilder result = new StringBuilder();
        switch (method) {
            case Request.Method.GET:
                result.append("GET");
                break;
            case Request.Method.POST:
                result.append("POST");
                break;
            case Request.Method.DELETE:
                result.append("DELETE");
                break;
            case Request.Method.PUT:
                result.append("PUT");
                break;
            default:
                result.append("Method ").append(method);
        }
        result.append(' ').append(url);
        return result.toString();
    }

    /**
     * The constructor fixes method, URL and type. The retry policy and Gson stay null, meaning the
     * queue's and factory's defaults, unless the chaining setters are called.
     */
    public static class RequestParameter {
        private int method = Request.Method.GET;
        private String url = null;
        private Type type = null;
        private RetryPolicy retryPolicy = null;
        private Gson gson = null;

        public RequestParameter(int method, String url, Type type) {
            this.method = method;
            this.url = url;
            this.type = type;
        }

        public int getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public Type getType() {
            return type;
        }

        public RetryPolicy getRetryPolicy() {
            return retryPolicy;
        }

        public RequestParameter setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Gson getGson() {
            return gson;
        }

        public RequestParameter setGson(Gson gson) {
            this.gson = gson;
            return this;
        }
    }
}
