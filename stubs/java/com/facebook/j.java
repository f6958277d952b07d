/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook;

import android.content.Intent;

/** Stand-in: CallbackManager, which hands activity results to the SDK's callbacks. */
public interface j {

    /** onActivityResult */
    boolean a(int requestCode, int resultCode, Intent data);
}
