package com.obvatia.android.services;

import android.content.DialogInterface;

import org.jdeferred.impl.DeferredObject;

/**
 * Tracks the Google error on every cancel of the dialog, whatever the state of the deferred.
 */
class AuthenticationService$12 implements DialogInterface.OnCancelListener {
	final AuthenticationService authenticationService;
	final int resultCode;
	final DeferredObject deferred;

	AuthenticationService$12(AuthenticationService authenticationService, int n, DeferredObject deferred) {
		this.authenticationService = authenticationService;
		resultCode = n;
		this.deferred = deferred;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		RuntimeException e = new RuntimeException("Google error" + com.google.android.gms.common.d.a(resultCode));
		authenticationService.trackingService.error("Login", e);
		// Only a still-pending deferred is rejected, with UserCanceledException rather than the
		// Google error, and onError is skipped once it has settled.
		if (deferred.isPending()) {
			authenticationService.trackingService.event("Login", "Google", "error");
			deferred.reject(new UserCanceledException());
			authenticationService.onError(e);
		}
	}
}
