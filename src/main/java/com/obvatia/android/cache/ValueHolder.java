package com.obvatia.android.cache;

/**
 * Holds one value, so that an anonymous callback can set what its caller reads.
 */
public class ValueHolder<T> {

    public T value;
}
