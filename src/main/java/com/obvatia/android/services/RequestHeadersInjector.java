/*
 * Adds no headers here; subclasses override addHeadersForUrl to supply them.
 */
package com.obvatia.android.services;

import java.util.Map;

public class RequestHeadersInjector {
    public void addHeadersForUrl(Map<String, String> headers, String url) {

    }
}
