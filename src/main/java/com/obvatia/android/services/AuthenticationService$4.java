package com.obvatia.android.services;

import com.obvatia.android.facebook.FacebookHelper;

import org.jdeferred.Deferred;

/**
 * Publish-permission variant: never calls appLogin and never ends the timing started by the base
 * constructor.
 */
class AuthenticationService$4 extends AuthenticationService$FacebookStatusCallback {
	final AuthenticationService authenticationService;

	AuthenticationService$4(AuthenticationService authenticationService, Deferred deferred, String action) {
		super(authenticationService, deferred, action);
		this.authenticationService = authenticationService;
	}

	@Override
	public void call(FacebookHelper.Session session, Exception e) {
		if (session.isOpened()) {
			authenticationService.setPublishPermissionsState(session);
			// Success is tracked only if the state became LOGGED_WITH_PERMISSIONS; the deferred
			// resolves either way.
			if (AuthenticationService.State.LOGGED_WITH_PERMISSIONS.equals(authenticationService.state)) {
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
