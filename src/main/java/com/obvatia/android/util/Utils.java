package com.obvatia.android.util;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.obvatia.android.R;
import com.obvatia.android.entities.BalanceSummary;

/**
 * General utils.
 */
public class Utils {

    /**
     * Wrap a {@link View} in a layout without affect existing layout.
     * Existing layout's parent is {@link ViewGroup}
     *
     * @param inflater  {@link LayoutInflater} object.
     * @param layout    Layout which you want to wrap.
     * @param id        Id of the existing view to replace; its parent must be a {@link ViewGroup}.
     * @param wrap      View of wrap.
     * @param params    Layout params for {@link ViewGroup} if null set MATCH_PARENT.
     * @param parent    Parent for inflate layout.
     * @return Complete layout with the wrap view in place of the existing view.
     */
    public static View wrapLayout(LayoutInflater inflater, int layout, int id, View wrap, ViewGroup.LayoutParams params, ViewGroup parent) {

        //inflate complete layout.
        View complete = inflater.inflate(layout, parent, false);

        //get existing layout and parent for check instance of {@link ViewGroup}
        View existing  = complete.findViewById(id);
        // The id must exist in the inflated layout, otherwise existing is null and this call
        // throws.
        ViewParent existingParent = existing.getParent();

        // If the existing view is the root of the layout, or its parent is not a ViewGroup, wrap
        // is not added and the layout comes back unchanged.
        if(existingParent != null && (existingParent instanceof ViewGroup)){
            ViewGroup group = (ViewGroup) existingParent;
            // The index is taken before removal so that wrap takes the same position among its
            // siblings.
            int index = group.indexOfChild(existing);

            group.removeViewInLayout(existing);
            if(params == null){
                // The default is MATCH_PARENT in both dimensions. The removed view's own params
                // are never reused.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            group.addView(wrap, index, params);
        }
        return complete;
    }

    /**
     * If the char sequence is null or contains only whitespace return true.
     * @param sequence The sequence.
     * @return If the char sequence is null or contains only whitespace return true
     */
    public static boolean isEmpty(CharSequence sequence){
        // getTrimmedLength ignores leading and trailing whitespace, so null, "" and "   " all
        // count as empty.
        return sequence == null || TextUtils.getTrimmedLength(sequence) == 0;
    }

    /**
     * Do some common settin up for the {@link bc}.
     * @param inputLayout   The {@link bc} that want to set up.
     * @param error         A {@link TextView} for error messages.
     * @param context       Context to get resource.
     * @param maxLengthRes  Integer resource with the max text length.
     * @param next          The next {@link bc} want to focus after current setup.
     */
    public static void addTextListener(final TextInputLayout inputLayout , final TextView error, final Context context, final int maxLengthRes, final TextInputLayout next){
        // Each call adds another watcher, so calling this twice on the same layout runs both
        // watchers.
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* do nothing */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* do nothing */
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears both error displays, whichever one the validation used.
                inputLayout.setError(null);
                error.setVisibility(View.GONE);

                //Set focus on next input field.
                if (s.length() >= context.getResources().getInteger(maxLengthRes) && next != null) {
                    // This runs on every edit while the length is at or above the limit. With a
                    // limit of 4, typing the fourth character moves focus on.
                    next.requestFocus();
                }
            }
        });
    }

    /**
     * Get CashBack summary if has cashback account, otherwise return null.
     * @param context Context to get string resource message.
     * @param balance {@link BalanceSummary}
     * @return Cashback summary or null if has no cashback account.
     */
    public static String getCashBackSummary(Context context, BalanceSummary balance){
        // balance must not be null. getCashbackBalance is only called when hasCashbackAccount is
        // true.
        return (balance.hasCashbackAccount()) ? context.getString(R.string.cashback_balance_summary, balance.getCashbackBalance().getFormattedAmount()) : null;
    }
}
