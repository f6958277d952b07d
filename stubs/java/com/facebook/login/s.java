/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in: LoginResult. */
public class s {

    /** the new token */
    public final AccessToken a;

    s(AccessToken accessToken) {
        this.a = accessToken;
    }
}
