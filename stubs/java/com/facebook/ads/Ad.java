/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

/** Stand-in: an Audience Network ad. */
public interface Ad {
}
