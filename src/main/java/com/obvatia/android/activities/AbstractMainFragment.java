/*
 * Base for main-screen fragments that adds view tracking, toolbar scroll-flag swapping, toolbar
 * elevation and optional layout wrapping. onStart reports the view name and applies the subclass's
 * scroll flags after saving the old ones in oldScrollFlags. onStop reports the stop and restores
 * the saved flags, clearing them. onAttach sets the toolbar elevation to a dimension resource or
 * to zero. onCreate turns on the options menu only when getActionBarMenuId returns something other
 * than NO_MENU.
 */
package com.obvatia.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvatia.android.R;
import com.obvatia.android.services.TrackingService;
import com.obvatia.android.util.Utils;

public abstract class AbstractMainFragment extends AbstractFragment {

    public static final int NO_MENU = 0;
    public static final String WRAPPER_LAYOUT = AbstractMainFragment.class.getName() + ".WRAPPER_LAYOUT";
    public static final String STUB_ID = AbstractMainFragment.class.getName() + ".STUB_ID";

    protected TrackingService trackingService;

    /**
     * Null means no flags are saved; it is set only in onStart, when the toolbar has layout
     * params.
     */
    private Integer oldScrollFlags = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getActionBarMenuId defaults to NO_MENU (0), so a fragment gets an options menu only by
        // overriding it.
        setHasOptionsMenu(getActionBarMenuId() != NO_MENU);
    }

    @Override
    public void onStart() {
        super.onStart();

        String viewName = getViewName();
        // A null view name skips tracking; onStop makes the same check, so start and stop stay
        // paired.
        if (viewName != null) {
            trackingService.activityStart(null, viewName);
        }


        Integer toolbarScrollFlags = getToolbarScrollFlags();
        if (toolbarScrollFlags != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ToolbarActivity) {
                Toolbar toolbar = ((ToolbarActivity) activity).getToolbar();
                if (toolbar != null) {
                    // The cast assumes the toolbar sits inside an AppBarLayout; any other parent's
                    // params throw ClassCastException.
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                    if (params != null) {
                        oldScrollFlags = params.getScrollFlags();
                        params.setScrollFlags(toolbarScrollFlags);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        String viewName = getViewName();
        if (viewName != null) {
            trackingService.activityStop(null, viewName);
        }

        // Every branch below clears oldScrollFlags, so a saved value is restored at most once.
        if (oldScrollFlags != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ToolbarActivity) {
                Toolbar toolbar = ((ToolbarActivity) activity).getToolbar();
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                if (params != null) {
                    params.setScrollFlags(oldScrollFlags);
                    oldScrollFlags = null;
                } else {
                    oldScrollFlags = null;
                }
            } else {
                oldScrollFlags = null;
            }
        }
    }

    public CharSequence getActionBarTitle(Context context) {
        return null;
    }

    public CharSequence getActionBarSubtitle(Context context) {
        return null;
    }

    /**
     * Null leaves the toolbar's scroll flags as they are, and onStop then has nothing to restore.
     */
    protected Integer getToolbarScrollFlags() {
        return null;
    }

    protected abstract String getViewName();

    protected int getActionBarMenuId() {
        return NO_MENU;
    }

	protected View wrapLayout(LayoutInflater inflater, int resourceId, ViewGroup container) {
		View layout = inflater.inflate(resourceId, container, false);
        int wrapperLayout = getWrapperLayout();
        int stubId = getStubId();
		// Wraps only when both getWrapperLayout and getStubId are overridden. The layout is
		// inflated against the container but not attached to it, so its layout params suit the
		// container.
		return (wrapperLayout == -1 || stubId == -1) ? layout : Utils.wrapLayout(inflater, wrapperLayout, stubId, layout, null, container);
	}

    protected int getStubId() {
        return -1;
    }

	protected int getWrapperLayout() {
		return -1;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getDimension returns pixels as a float; the int cast truncates, for example 4.5 becomes
        // 4.
        int elevationDimension = (int) getResources().getDimension(R.dimen.toolbar_elevation);
        setToolbarElevation(showToolbarElevation() ? elevationDimension : 0);
    }

    protected boolean showToolbarElevation() {
        return true;
    }

    protected void setToolbarElevation(int elevationDimension) {
        // setElevation exists from Lollipop onward; older versions and activities that are not
        // ToolbarActivity are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null && getActivity() instanceof ToolbarActivity) {
            Toolbar toolbar = ((ToolbarActivity) getActivity()).getToolbar();
            if (toolbar != null) {
                toolbar.setElevation(elevationDimension);
            }
            AppBarLayout appBar = ((ToolbarActivity) getActivity()).getAppBar();
            if (appBar != null) {
                appBar.setElevation(elevationDimension);
            }
        }
    }

    /**
     * Returns true when the fragment is not added or its activity is missing or finishing.
     */
    protected boolean notReadyOrFinishing() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }
}
