/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.internal;

/** Stand-in: DialogFeature, an action of the Facebook app and its minimum protocol version. */
public interface o {

    /** getAction */
    String a();

    /** getMinVersion */
    int b();

    String name();
}
