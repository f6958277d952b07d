/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.a;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Stand-in: AppLinkData. The deferred link of an install is the one a click on an ad left for
 * this device; here it is the one left in the system property facebook.deferred.applink, if any.
 */
public class a_2 {

    /** the target uri */
    public final Uri a;

    a_2(Uri targetUri) {
        this.a = targetUri;
    }

    /** fetchDeferredAppLinkData: answers off the main thread, with null when no link waits */
    public static void a(Context context, final c handler) {
        new AsyncTask<Void, Void, a_2>() {
            @Override
            protected a_2 doInBackground(Void... params) {
                String link = System.getProperty("facebook.deferred.applink");
                return link == null ? null : new a_2(Uri.parse(link));
            }

            @Override
            protected void onPostExecute(a_2 data) {
                handler.onDeferredAppLinkDataFetched(data);
            }
        }.execute();
    }
}
