/*
 * Sends every setContentView overload through one method. When a subclass supplies both a wrapper
 * layout and a stub id, that method wraps the content with Utils.wrapLayout, installs it and calls
 * initActionBar. If either value is -1, the view is installed as is and initActionBar is not
 * called.
 */
package com.obvatia.android.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvatia.android.util.Utils;

public abstract class AbstractActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, null);
    }

    protected void setContentView(int layoutResID, ViewGroup.LayoutParams params) {
        LayoutInflater inflater = getLayoutInflater();
        // With a null root, the inflated view's own layout_ attributes are not applied to it.
        View root = inflater.inflate(layoutResID, null, false);
        setContentView(root, params);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        int wrapperLayout = getWrapperLayout();
        int stubId = getStubId();
        // getStubId defaults to -1, so a subclass must override both methods to enable wrapping.
        if (wrapperLayout == -1 || stubId == -1) {
            super.setContentView(view);
            return;
        }
        LayoutInflater inflater = getLayoutInflater();

        View root = Utils.wrapLayout(inflater, wrapperLayout, stubId, view, params, null);

        super.setContentView(root);
        // Runs only on the wrapped path, after the wrapped root has been installed.
        initActionBar();
    }

    protected abstract void initActionBar();

    protected abstract int getWrapperLayout();

    protected int getStubId() {
        return -1;
    }
}
