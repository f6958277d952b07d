/*
 * Wall-clock source in epoch milliseconds, kept behind an object so it can be swapped.
 */
package com.obvatia.android.objectstore;

public class Clock {
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
