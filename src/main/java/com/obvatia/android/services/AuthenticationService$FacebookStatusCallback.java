package com.obvatia.android.services;

import com.obvatia.android.facebook.FacebookHelper;

import java.util.Map;

import org.jdeferred.Deferred;

/**
 * Base Facebook login callback; subclasses override call but still get the try event and timing
 * from construction.
 */
class AuthenticationService$FacebookStatusCallback implements FacebookHelper.StatusCallback {
	final AuthenticationService authenticationService;
	final Deferred<AuthenticationService.State, Throwable, Void> deferred;
	String action;
	private boolean batch;
	private final TrackingService.Timing timing;
	private final Map<String, String> extraParams;

	private AuthenticationService$FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action, boolean batch, Map<String, String> extraParams) {
		this.authenticationService = authenticationService;
		this.deferred = deferred;
		this.action = action;
		this.batch = batch;
		// Tracking starts at construction, so measured time runs from callback creation, not from
		// session opening.
		authenticationService.trackingService.event("Login", action, "try");
		timing = authenticationService.trackingService.startTiming("Login", "FacebookLogin");
		this.extraParams = extraParams;
	}

	AuthenticationService$FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action) {
		// Both delegating constructors pass false for batch; this one also passes no extra params.
		this(authenticationService, deferred, action, false, null);
	}

	private AuthenticationService$FacebookStatusCallback(AuthenticationService authenticationService, Deferred<AuthenticationService.State, Throwable, Void> deferred, String action, Map<String, String> extraParams) {
		this(authenticationService, deferred, action, false, extraParams);
	}

	@Override
	public void call(FacebookHelper.Session session, Exception e) {
		// Once the session is open, appLogin takes over the deferred.
		if (session.isOpened()) {
			timing.end();
			authenticationService.trackingService.event("Login", action, "success");
			authenticationService.appLogin(session, deferred, batch, extraParams);
		} else if (e != null && deferred.isPending()) {
			timing.end();
			authenticationService.trackingService.event("Login", action, "refuse");
			deferred.reject(e);
			authenticationService.onError(e);
		}
	}
}
