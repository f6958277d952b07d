package com.obvatia.android.util;

/**
 * Implemented by the application: injects an object's members from the given module.
 */
public interface Injector {

    void inject(Object object, Class<?> module);
}
