package com.obvatia.android.services;

import org.jdeferred.b_2;
import org.jdeferred.f;

class AuthenticationService$2 implements f<Throwable> {
	final AuthenticationService authenticationService;
	final b_2 deferred;

	AuthenticationService$2(AuthenticationService authenticationService, b_2 deferred) {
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
