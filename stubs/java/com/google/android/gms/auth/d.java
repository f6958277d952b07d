/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in: GoogleAuthUtil, the OAuth token of an account for a scope, kept until cleared. */
public final class d {

    private static final Map<String, String> tokens = new HashMap<String, String>();

    /** getToken(context, account, scope) */
    public static synchronized String a(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("BadUsername");
        String key = accountName + " " + scope;
        String token = tokens.get(key);
        if (token == null) tokens.put(key, token = "ya29." + UUID.randomUUID());
        return token;
    }

    /** clearToken(context, token) */
    public static synchronized void a(Context context, String token) {
        tokens.values().remove(token);
    }
}
