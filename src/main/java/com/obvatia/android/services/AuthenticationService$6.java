package com.obvatia.android.services;

import org.jdeferred.Deferred;
import org.jdeferred.FailCallback;

class AuthenticationService$6 implements FailCallback<Throwable> {
	final AuthenticationService authenticationService;
	final Deferred deferred;

	AuthenticationService$6(AuthenticationService authenticationService, Deferred deferred) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
	}

	@Override
	public void onFail(Throwable exception) {
		if (deferred.isPending()) {
			deferred.reject(exception);
		}
	}
}
