/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads.internal.dto;

/** Stand-in: an ad placement's data, held by d. */
public class a_2 {
}
