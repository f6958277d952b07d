/*
 * Sends errors to tracking and, while the app is in the foreground, shows their message as a long
 * toast. Repeats are throttled: a toast whose text matches the last shown toast is dropped until
 * TOAST_COOLDOWN_MILLIS has passed since that one, while a different text cancels and replaces it
 * at once. The text comparison uses the text read back from the toast's own view.
 */
package com.obvatia.winkal.android.services;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Service for handling errors
 */
public class ErrorService extends com.obvatia.android.services.ErrorService implements
			DataLoader.ErrorListener,
			com.obvatia.android.services.AuthenticationService.ErrorListener{

    /**
     * Ten seconds between showings of the same text.
     */
    public static final long TOAST_COOLDOWN_MILLIS = 10000;

    /**
     * Time of the last shown toast; together with the null text below it lets the first toast
     * always pass.
     */
    private long previousTime = 0;
    private String globalToastText = null;
    private volatile Toast globalToast = null;
    /**
     * Pending toast and its text, set by the Throwable overload and then read by
     * showToast(boolean).
     */
    private Toast newToast = null;
    private String newToastText = null;

    public ErrorService(Context context, final TrackingService trackingService, Handler handler) {
        super(context, trackingService);
    }

    @Override
    public Promise<Void, Throwable, Void> onError(Throwable t) {
        showToast(t, getMessage(t));
        // Returns an already resolved promise so callers can chain on it.
        return new DeferredObject<Void,Throwable,Void>().resolve(null);
    }

    public void onError(Throwable t, int resourceId) {
        showToast(t, context.getString(resourceId));
    }

    private void showToast(Throwable t, CharSequence text) {
		// A null message means nothing is tracked or shown.
		if (text != null) {
			trackingService.error(text.toString(), t);
			if (((Application) context).isOnForeground()) {
				try {
					newToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
					// Reads the text from the first child of the toast's layout; if the view is
					// built differently the cast throws, and the catch below tracks it.
					newToastText = ((TextView) ((LinearLayout) newToast.getView()).getChildAt(0)).getText().toString();

					showToast(true);
				} catch (Exception e) {
					trackingService.error(e);
				}
			}
		}
    }

	/**
	 * Shows stored toast once the cooldown is over, optionally cancelling the previous one
	 */
	private void showToast(boolean cancelPrevious) {
        if(toastCoolDownIsOver()){
            if(cancelPrevious && globalToast != null){
                globalToast.cancel();
            }
            newToast.show();
            // The time is recorded only when a toast is shown, so dropped repeats don't extend the
            // cooldown.
            previousTime = System.currentTimeMillis();
            globalToast = newToast;
            globalToastText = newToastText;
		}
	}

	private boolean toastCoolDownIsOver() {

        long elapsed = System.currentTimeMillis() - previousTime;
        // Example: text "X" shown at 0 ms and asked again at 4000 ms gives elapsed 4000 < 10000
        // with equal text, so it is dropped; at 10000 ms it shows; text "Y" at 4000 ms shows at
        // once.
        return(globalToastText == null || !globalToastText.equals(newToastText) || elapsed >= TOAST_COOLDOWN_MILLIS);
    }

}
