/*
 * Checked exception with an optional message and cause, each constructor passing them straight to
 * Exception.
 */
package com.obvatia.android.services;

public class UserCanceledException extends Exception {

    public UserCanceledException() {
        super();
    }

    public UserCanceledException(String detailMessage) {
        super(detailMessage);
    }

    public UserCanceledException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
