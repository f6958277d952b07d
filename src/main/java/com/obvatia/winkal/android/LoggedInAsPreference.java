/*
 * A settings row that shows a user name in a text view of its layout; the name given to
 * setUsername is applied each time getView builds the row.
 */
package com.obvatia.winkal.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoggedInAsPreference extends Preference {
    private String username;
    private TextView usernameTextView;

    public LoggedInAsPreference(Context context) {
        super(context);
    }

    public LoggedInAsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoggedInAsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The preference's layout must contain usernameTextView, or the lookup yields null and setText
     * fails. A name set after the row is built shows only on the next getView.
     */
    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);
        usernameTextView = (TextView)view.findViewById(R.id.usernameTextView);
        usernameTextView.setText(username);
        return view;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
