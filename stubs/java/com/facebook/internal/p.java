/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.internal;

/** Stand-in: FacebookDialogBase. */
public abstract class p<CONTENT, RESULT> {
}
