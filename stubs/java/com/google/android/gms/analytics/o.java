/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

/** Stand-in: HitBuilders.TransactionBuilder. */
public class o extends HitBuilder<o> {

    public o() {
        super("transaction");
    }
}
