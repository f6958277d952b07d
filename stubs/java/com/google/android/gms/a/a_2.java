/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** Stand-in: GoogleCloudMessaging; registering gives a registration id kept for the process. */
public class a_2 {

    private static a_2 instance;
    private String registrationId;

    /** getInstance(context) */
    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** register(senderIds) */
    public synchronized String a(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null) throw new IOException("MISSING_SENDER");
        if (registrationId == null) registrationId = "gcm-" + senderIds[0] + "-" + UUID.randomUUID();
        return registrationId;
    }
}
