package com.obvatia.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A class with useful methods for using on the UI.
 */
public class UIUtils {

    public static final int RESULT_CLOSE_ALL = 1000;

    /**
     * Set touch listener to all views which aren't {@link EditText}, to hide keyboard.
     *
     * @param view An {@link ViewGroup} to set touch listener and hide keyboard.
     */
    public static void setupUI(final Activity activity, View view) {
        // The manager is looked up once here and the same instance is passed down the whole
        // recursion.
        final InputMethodManager service = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        setupUI(activity, view, service);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static void setupUI(final Activity activity, View view, final InputMethodManager service) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // EditText views are skipped so that touching a text box keeps the keyboard open.
            // setOnTouchListener replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    service.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning false leaves the event unconsumed, so clicks, scrolling and other
                    // handling on the view still run after the keyboard is hidden.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // This only covers the children present at call time. Views added to the hierarchy
            // later get no listener unless this is called again.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(activity, innerView, service);
            }
        }
    }

    /**
     * To quickly make an in animation.
     *
     * @param context Context to load the animation.
     * @return The fade-in animation.
     */
    public static Animation makeInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }

    /**
     * To quickly toggle a view's visibility.
     *
     * @param context   Context to load the animation.
     * @param toToggle  The view which will be toggled.
     */
    public static void toggleVisible(Context context, View toToggle) {
        toggleVisible(context, toToggle, null);
    }

    /**
     * To quickly toggle a view's visibility.
     *
     * @param context           Context to load the animation.
     * @param toToggle          The view which will be toggled.
     * @param hideVisibleView   The view which will be hide.
     */
    public static void toggleVisible(Context context, View toToggle, View hideVisibleView) {
        // The second view is only hidden here, never shown again.
        if (hideVisibleView != null && hideVisibleView.getVisibility() != View.GONE) {
            hideVisibleView.setVisibility(View.GONE);
        }
        // This method never hides toToggle. If it is already VISIBLE nothing happens, and the
        // fade-in plays only when it goes from INVISIBLE or GONE to VISIBLE.
        if (toToggle.getVisibility() != View.VISIBLE) {
            toToggle.startAnimation(makeInAnimation(context));
            toToggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validate String of a {@link bc}.
     * If the validate fail, set an error to input layout.
     *
     * @param inputLayout   Layout which to be validated.
     * @param errorMsg      Message to display as an error.
     * @return True if input layout is valid, false otherwise.
     */
    public static boolean validateNotEmpty(TextInputLayout inputLayout, String errorMsg) {
        return validateNotEmpty(inputLayout, errorMsg, null);
    }

    /**
     * Validate String of a {@link bc}.
     * If the validate fail, set an error to input layout.
     *
     * @param inputLayout   Layout which to be validated.
     * @param errorMsg      Message to display as an error.
     * @param errorMsgView  A TextView to display the error, or null to set it on the input layout.
     * @return True if input layout is valid, false otherwise.
     */
    public static boolean validateNotEmpty(TextInputLayout inputLayout, String errorMsg, TextView errorMsgView) {
        // A layout that is INVISIBLE or GONE always passes, whatever its text holds.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            String text = inputLayout.getEditText().getText().toString();
            // Only an exactly empty string fails. Whitespace such as "  " passes, unlike
            // Utils.isEmpty.
            if ("".equals(text)) {
                if (errorMsgView != null) {
                    errorMsgView.setText(errorMsg);
                    errorMsgView.setVisibility(View.VISIBLE);
                } else {
                    inputLayout.setError(errorMsg);
                }
                // Focus moves to the failing field. If a caller runs several checks without
                // stopping at the first failure, focus ends on the last failing one.
                inputLayout.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Validate the String length of a {@link bc}.
     * If the validate fail, set an error to input layout.
     *
     * @param inputLayout   Layout which to be validated.
     * @param minLength     Minimum length.
     * @param maxLength     Maximum length.
     * @param errorMsg      Message to display as an error.
     * @return True if input layout is valid, false otherwise.
     */
    public static boolean validateLength(TextInputLayout inputLayout, int minLength, int maxLength, String errorMsg) {
        return validateLength(inputLayout, minLength, maxLength, errorMsg, null);
    }

    /**
     * Validate the String length of a {@link bc}.
     * If the validate fail, set an error to input layout.
     *
     * @param inputLayout   Layout which to be validated.
     * @param minLength     Minimum length.
     * @param maxLength     Maximum length.
     * @param errorMsg      Message to display as an error.
     * @param errorMsgView  A TextView to display the error, or null to set it on the input layout.
     * @return True if input layout is valid, false otherwise.
     */
    public static boolean validateLength(TextInputLayout inputLayout, int minLength, int maxLength, String errorMsg, TextView errorMsgView) {
        String text = inputLayout.getEditText().getText().toString();
        // Both bounds are inclusive. With minLength 3 and maxLength 5, "abc" and "abcde" pass
        // while "ab" and "abcdef" fail. A hidden layout always passes, although its text is still
        // read first.
        if (inputLayout.getVisibility() == View.VISIBLE && (text.length() < minLength || text.length() > maxLength)) {
            if (errorMsgView != null) {
                errorMsgView.setText(errorMsg);
                errorMsgView.setVisibility(View.VISIBLE);
            } else {
                inputLayout.setError(errorMsg);
            }
            inputLayout.requestFocus();
            return false;
        }
        return true;
    }
}
