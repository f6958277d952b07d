/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.a;

/** Stand-in: AppLinkData.CompletionHandler. */
public interface c {

    void onDeferredAppLinkDataFetched(a_2 appLinkData);
}
