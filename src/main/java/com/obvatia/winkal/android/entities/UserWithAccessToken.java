package com.obvatia.winkal.android.entities;

/**
 * The backend's answer to a login: the user and the access token of the session.
 */
public class UserWithAccessToken {

    private User user;
    private Token token;

    public User getUser() {
        return user;
    }

    public Token getToken() {
        return token;
    }

    public static class Token {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
