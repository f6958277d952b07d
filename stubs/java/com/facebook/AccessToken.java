/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Stand-in: the current user's token, with its expiry and permissions. */
public final class AccessToken {

    private static AccessToken current;

    /** expires */
    public final Date a;
    /** permissions */
    public final Set<String> b;
    /** token */
    public final String d_3;

    public AccessToken(String token, Set<String> permissions, Date expires) {
        this.d_3 = token;
        this.b = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.a = expires;
    }

    /** getCurrentAccessToken */
    public static synchronized AccessToken a() {
        return current;
    }

    /** setCurrentAccessToken */
    public static synchronized void a(AccessToken accessToken) {
        current = accessToken;
    }
}
