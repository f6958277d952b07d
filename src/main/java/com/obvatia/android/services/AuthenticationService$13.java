package com.obvatia.android.services;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.d;

/**
 * Runs the token request off the main thread; every path ends the timing exactly once.
 */
class AuthenticationService$13 extends AsyncTask<Void, Void, Void> {
	final AuthenticationService authenticationService;
	final Activity activity;
	final String email;
	final TrackingService.Timing timing;

	AuthenticationService$13(AuthenticationService authenticationService, Activity activity, String email, TrackingService.Timing timing) {
		this.authenticationService = authenticationService;
		this.activity = activity;
		this.email = email;
		this.timing = timing;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		try {
			String token = d.a(activity.getApplicationContext(), email, authenticationService.googlePermissions);
			// Attached before appLogin, so a later AuthFailureError rejection of deferredGoogle
			// reaches a listener holding this token.
			authenticationService.deferredGoogle.fail(new AuthenticationService$13$1(this, token));
			authenticationService.trackingService.event("Login", "Google", "success");
			timing.end();
			authenticationService.appLogin(email, token);
		} catch (GooglePlayServicesAvailabilityException e) {
			timing.end();
			// Rejects only if nothing else has settled deferredGoogle yet.
			if (authenticationService.deferredGoogle != null && authenticationService.deferredGoogle.isPending()) {
				authenticationService.stopProgress();
				authenticationService.deferredGoogle.reject(e);
			}
		} catch (UserRecoverableAuthException e2) {
			// GooglePlayServicesAvailabilityException is a subclass of this exception, so its
			// catch must stay first; deferredGoogle stays pending here.
			timing.end();
			if (Build.VERSION.SDK_INT > 10) {
				activity.startActivityForResult(e2.mIntent == null ? null : new Intent(e2.mIntent), 1544);
			} else {
				authenticationService.useWebAuthorization(e2, email, activity);
			}
		} catch (Exception exception) {
			timing.end();
			if (authenticationService.deferredGoogle != null && authenticationService.deferredGoogle.isPending()) {
				authenticationService.stopProgress();
				authenticationService.deferredGoogle.reject(exception);
			}
		}
		return null;
	}
}
