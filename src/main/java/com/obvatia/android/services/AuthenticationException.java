package com.obvatia.android.services;

/**
 * A login failed; its message is shown to the user as it is.
 */
public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
