package com.obvatia.android.services;

import org.jdeferred.Promise;

public interface AuthenticationService$ErrorListener {
	/**
	 * The returned promise carries no value, only completion or failure.
	 */
	Promise<Void, Throwable, Void> onError(Throwable throwable);
}
