package com.obvatia.android.services;

/**
 * A value of the secure preferences could not be encrypted or decrypted.
 */
public class SecurePreferencesException extends RuntimeException {

    public SecurePreferencesException(Throwable cause) {
        super(cause);
    }
}
