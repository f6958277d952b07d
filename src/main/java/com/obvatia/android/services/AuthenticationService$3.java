package com.obvatia.android.services;

import android.app.Activity;

import org.jdeferred.b_2;
import org.jdeferred.c;

class AuthenticationService$3 implements c<AuthenticationService$State> {
	final AuthenticationService authenticationService;
	final b_2 deferred;
	final Activity activity;
	final String source;

	AuthenticationService$3(AuthenticationService authenticationService, b_2 deferred, Activity activity, String source) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onDone(AuthenticationService$State state) {
		// When logged in, the deferred is handed on to the permission check and request; this
		// method settles it only when not logged.
		if (authenticationService.isLogged()) {
			if (!authenticationService.checkPublishPermissions(deferred)) {
				authenticationService.requestPublishPermissions(activity, source, deferred);
			}
		} else {
			// Resolves with the service's current state field rather than the state passed in.
			deferred.resolve(authenticationService.state);
		}
	}
}
