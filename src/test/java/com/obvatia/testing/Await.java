package com.obvatia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.jdeferred.Promise;

/** Runs the main looper until a condition holds, as the app's callbacks arrive on it. */
public final class Await {

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                // The app's delays run on the main looper's clock, which moves on with each turn.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The promise's value once it settles; a rejection is thrown. */
    public static <T> T value(final Promise<T, ?, ?> promise) {
        final Object[] result = new Object[3];
        promise.done(v -> result[0] = v).fail(f -> result[1] = f).always((s, v, f) -> result[2] = s);
        // Callbacks may arrive on the main looper after the state changed.
        until(() -> result[2] != null);
        if (promise.isRejected()) throw new AssertionError("rejected: " + result[1], result[1] instanceof Throwable ? (Throwable) result[1] : null);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }
}
