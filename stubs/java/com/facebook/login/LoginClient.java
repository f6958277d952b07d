/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.login;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in: the login client's request. */
public class LoginClient {

    public static class Request {
        final Set<String> permissions;

        Request(Set<String> permissions) {
            this.permissions = permissions == null ? Collections.<String>emptySet() : new HashSet<String>(permissions);
        }
    }
}
