package com.obvatia.android.services;

import com.android.volley.AuthFailureError;
import com.google.android.gms.auth.d;

import org.jdeferred.FailCallback;

class AuthenticationService$13$1 implements FailCallback<Throwable> {
	final AuthenticationService$13 task;
	final String token;

	AuthenticationService$13$1(AuthenticationService$13 task, String token) {
		this.task = task;
		this.token = token;
	}

	@Override
	public void onFail(Throwable throwable) {
		// Only an auth failure passes the activity and this token to the call below; other
		// failures are ignored.
		if (throwable instanceof AuthFailureError) {
			d.a(task.activity, token);
		}
	}
}
