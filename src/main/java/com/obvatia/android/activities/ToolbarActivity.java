package com.obvatia.android.activities;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

/**
 * Interface for activities that have a toolbar.
 */
public interface ToolbarActivity {

    Toolbar getToolbar();

    /**
     * AbstractMainFragment checks for null before using the result.
     */
    AppBarLayout getAppBar();
}
