/*
 * Handles install-referrer broadcasts. Each one goes to a_2 first. The referrer is then recorded
 * in tracking and preferences; when none is given, the user may be placed in an A/B segment.
 */
package com.obvatia.winkal.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvatia.winkal.android.services.PreferencesService;
import com.google.android.gms.analytics.a_2;

public class MultipleTrackerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		a_2 gaReceiver = new a_2();
		gaReceiver.onReceive(context, intent);

		Bundle intentExtras = intent.getExtras();
		// Getting the preferences service can run Application's initialize on this thread.
		Application application = (Application) context.getApplicationContext();
		PreferencesService preferences = application.getPreferencesService();
		String locale = preferences.getLocale();
		String countryCode = application.getPreferencesService().getCountryCode(application);
		String referrer = null;

		if (intentExtras != null) {
			referrer = intentExtras.getString("referrer");
			application.getTrackingService().event("Misc", "referrer", referrer);
			// Prefixing "/?" makes the raw referrer a query string, so Uri can parse its
			// parameters for setFromUrl.
			Uri referrerUri = Uri.parse("/?" + referrer);
			application.getPreferencesService().setFromUrl(referrerUri);

			if (referrer == null || referrer.length() == 0) {
				setFacebookTrafficSegment(application, locale, countryCode);
			}
		} else {
			setFacebookTrafficSegment(application, locale, countryCode);
		}
	}

	/**
	 * Sets A/B value 11 only when the named test is active and the country code is BR or BRA in
	 * any letter case, or when no country code is known and the locale is PT.
	 */
	private void setFacebookTrafficSegment(Application application, String locale, String countryCode) {
		PreferencesService preferences = application.getPreferencesService();
		if (preferences.abTest("Track_FB_Bought_Traffic") && ("BR".equalsIgnoreCase(countryCode) || "BRA".equalsIgnoreCase(countryCode) || (countryCode == null && "PT".equals(locale.toUpperCase())))) {
			preferences.setAb(11);
		}

	}
}
