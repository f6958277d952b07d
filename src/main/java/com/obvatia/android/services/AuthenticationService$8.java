package com.obvatia.android.services;

import com.android.volley.AuthFailureError;
import com.obvatia.android.facebook.FacebookHelper;

import org.jdeferred.FailCallback;

class AuthenticationService$8 implements FailCallback<Throwable> {
	final AuthenticationService authenticationService;
	final FacebookHelper.Session session;

	AuthenticationService$8(AuthenticationService authenticationService, FacebookHelper.Session session) {
		this.authenticationService = authenticationService;
		this.session = session;
	}

	@Override
	public void onFail(Throwable throwable) {
		// Only an auth failure closes the session and clears its token; any other failure keeps
		// the session as it is.
		if (throwable instanceof AuthFailureError) {
			session.closeAndClearTokenInformation();
		}
	}
}
