/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.internal;

/**
 * Stand-in: NativeProtocol. The latest protocol version for an action that the installed
 * Facebook app supports among the versions asked for; no Facebook app is installed here, so -1.
 */
public final class aa {

    public static int a(String action, int[] versions) {
        return -1;
    }
}
