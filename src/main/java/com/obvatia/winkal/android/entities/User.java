package com.obvatia.winkal.android.entities;

import com.obvatia.android.services.AuthenticationService;

import java.util.Map;

/**
 * The logged-in user as the backend knows it, with the login state the app keeps for it.
 */
public class User {

    private String username;
    private String firstName;
    private AuthenticationService.State state;
    private Map<String, String> preferences;
    private boolean superuser;

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public AuthenticationService.State getState() {
        return state;
    }

    public void setState(AuthenticationService.State state) {
        this.state = state;
    }

    public Map<String, String> getPreferences() {
        return preferences;
    }

    public boolean isSuperuser() {
        return superuser;
    }
}
