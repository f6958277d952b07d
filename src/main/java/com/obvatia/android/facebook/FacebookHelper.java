/*
 * Declares the login contract the app codes against. A caller gets or opens a session, then asks
 * for read or publish permissions with a StatusCallback. The outcome comes back later through that
 * callback, and only after the hosting activity forwards its results to onActivityResult. A
 * Session exposes the token string, whether it is open, its permissions, and a way to clear the
 * stored login.
 */
package com.obvatia.android.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

public interface FacebookHelper {

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode,
                                 Intent data);

    public Session getActiveSession();
    public Session getOrCreateActiveSession();
    public Session openActiveSession(final Activity activity, boolean allowLoginUI,
                                                          final StatusCallback callback);
    public void reopenForRead(final Activity activity, Session session, final Set<String> permissions,
                              final StatusCallback statusCallback);
    /**
     * Tells only which kind a permission is, not whether it is granted. The open methods below use
     * the same split to reject sets that mix the two kinds.
     */
    public boolean isPublishPermission(String permission);
    public void openForRead(final Activity activity, Session session, Set<String> permissions,
                            final StatusCallback statusCallback);
    public void openForPublish(final Activity activity, Session session, Set<String> permissions,
                               final StatusCallback statusCallback);

    /**
     * Gets the session together with an exception, or null on success. A session can arrive
     * together with a failure, so check the exception first.
     */
    public interface StatusCallback {
        public void call(Session session, Exception exception);
    }

    public interface Session {
        public String getAccessToken();
        public boolean isOpened();

        public void closeAndClearTokenInformation();
        public Set<String> getPermissions();
    }
}
