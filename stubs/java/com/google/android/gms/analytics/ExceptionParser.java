/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: describes an uncaught exception for its hit. */
public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
