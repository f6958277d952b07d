package com.obvatia.android.services;

import android.app.Activity;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;

class AuthenticationService$3 implements DoneCallback<AuthenticationService.State> {
	final AuthenticationService authenticationService;
	final Deferred deferred;
	final Activity activity;
	final String source;

	AuthenticationService$3(AuthenticationService authenticationService, Deferred deferred, Activity activity, String source) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onDone(AuthenticationService.State state) {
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
