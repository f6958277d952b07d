package com.obvatia.android.services;

import com.android.volley.DefaultRetryPolicy;

/**
 * What the services share: how local and remote data are combined, and the retry policies of
 * their requests.
 */
public abstract class AbstractService {

    public enum Strategy {
        /** Marks the cached copy dirty, then reads from the backend. */
        REFRESH,
        /** Reads from the backend. */
        REMOTE,
        /** The cached copy when fresh, else the backend. */
        LOCAL_OR_REMOTE,
        /** The cached copy first, then the backend's. */
        LOCAL_AND_REMOTE,
        /** The cached copy only. */
        LOCAL,
        /** The cached copy when there is one, else the backend. */
        LOCAL_XOR_REMOTE
    }

    /** For requests whose answer may come from Volley's cache: no retry. */
    public static class CachedRetryPolicy extends DefaultRetryPolicy {

        public CachedRetryPolicy() {
            super(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * 4, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }
    }

    /** For plain backend requests: one retry. */
    public static class RetryPolicy extends DefaultRetryPolicy {

        public RetryPolicy() {
            super(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS * 4, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        }
    }
}
