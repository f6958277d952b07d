package com.obvatia.android.services;

import org.jdeferred.b_2;
import org.jdeferred.c;

class AuthenticationService$5 implements c<AuthenticationService$State> {
	final AuthenticationService authenticationService;
	final b_2 deferred;

	AuthenticationService$5(AuthenticationService authenticationService, b_2 deferred) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
	}

	@Override
	public void onDone(AuthenticationService$State state) {
		// Passes the state through unchanged to the outer deferred.
		deferred.resolve(state);
	}
}
