package com.obvatia.android.services;

import org.jdeferred.Deferred;
import org.jdeferred.FailCallback;

class AuthenticationService$2 implements FailCallback<Throwable> {
	final AuthenticationService authenticationService;
	final Deferred deferred;

	AuthenticationService$2(AuthenticationService authenticationService, Deferred deferred) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
	}

	@Override
	public void onFail(Throwable exception) {
		// Forwards the failure only while pending; an already settled deferred is left unchanged.
		if (deferred.isPending()) {
			deferred.reject(exception);
		}
	}
}
