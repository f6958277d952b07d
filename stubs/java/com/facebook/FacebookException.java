/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

/** Stand-in: a Facebook SDK failure. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
