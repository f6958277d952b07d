/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

/** Stand-in: the user cancelled. */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
