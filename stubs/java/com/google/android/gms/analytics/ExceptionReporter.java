/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in: sends a fatal exception hit, then hands the exception to the handler it wraps. */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    /** The parser of the hit's description. */
    public ExceptionParser a;
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler wrapped;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler wrapped, Context context) {
        this.tracker = tracker;
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = a != null ? a.getDescription(thread.getName(), throwable) : String.valueOf(throwable);
        tracker.a(new j().a(description).a(true).a());
        if (wrapped != null) wrapped.uncaughtException(thread, throwable);
    }
}
