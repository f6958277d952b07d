package com.obvatia.android.services;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;

class AuthenticationService$5 implements DoneCallback<AuthenticationService.State> {
	final AuthenticationService authenticationService;
	final Deferred deferred;

	AuthenticationService$5(AuthenticationService authenticationService, Deferred deferred) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
	}

	@Override
	public void onDone(AuthenticationService.State state) {
		// Passes the state through unchanged to the outer deferred.
		deferred.resolve(state);
	}
}
