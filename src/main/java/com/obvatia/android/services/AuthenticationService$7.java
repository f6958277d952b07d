package com.obvatia.android.services;

import com.obvatia.android.facebook.FacebookHelper;

import java.util.Set;

import org.jdeferred.Deferred;

/**
 * Permission-set variant: never calls appLogin and never ends the timing started by the base
 * constructor.
 */
class AuthenticationService$7 extends AuthenticationService$FacebookStatusCallback {
	final AuthenticationService authenticationService;
	final Set permissions;

	AuthenticationService$7(AuthenticationService authenticationService, Deferred deferred, String action, Set set) {
		super(authenticationService, deferred, action);
		this.authenticationService = authenticationService;
		permissions = set;
	}

	@Override
	public void call(FacebookHelper.Session session, Exception e) {
		if (session.isOpened()) {
			// A refused set still resolves the deferred with the current state; only the tracked
			// label differs.
			if (authenticationService.hasPermissions(permissions)) {
				authenticationService.trackingService.event("Login", action, "success");
			} else {
				authenticationService.trackingService.event("Login", action, "refuse");
			}
			deferred.resolve(authenticationService.state);
		} else if (e != null && deferred.isPending()) {
			authenticationService.trackingService.event("Login", action, "refuse");
			deferred.reject(e);
			authenticationService.onError(e);
		}
	}
}
