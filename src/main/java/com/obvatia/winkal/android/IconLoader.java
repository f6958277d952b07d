/*
 * Resolves the icon Drawable for a ResolveInfo entry by trying several resource sources in turn,
 * and falls back to the package manager's own icon loading.
 */
package com.obvatia.winkal.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class IconLoader {
    private Context context;
    private PackageManager mPm;
    private int mIconDpi;
    public IconLoader(Context context, PackageManager pm, int iconDpi) {
        this.context = context;
        this.mPm = pm;
        this.mIconDpi = iconDpi;
    }
    /**
     * One package name gets a bundled drawable. Otherwise the order is: the icon from
     * resolvePackageName's resources, then the activity's icon resource from its own package, then
     * ri.loadIcon. A missing package skips straight to loadIcon, and so does a null drawable from
     * both steps.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public Drawable loadIconForResolveInfo(ResolveInfo ri) {
        Drawable result = null;
        if ("com.winkal.facebook".equals(ri.activityInfo.packageName)) {
            result = context.getResources().getDrawable(R.drawable.com_facebook_button_like_icon_selected);
            return result;
        }
        try {
            Resources resources;
            if (ri.resolvePackageName != null && ri.icon != 0) {
                resources = mPm.getResourcesForApplication(ri.resolvePackageName);
                result = getIcon(resources, ri.icon);
                if (result != null) {
                    return result;
                }
            }
            final int iconId = ri.getIconResource();
            if (iconId != 0) {
                resources = mPm.getResourcesForApplication(ri.activityInfo.packageName);
                result = getIcon(resources, iconId);
                if (result != null) {
                    return result;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ri.loadIcon(mPm);
    }
    /**
     * Asks for the drawable at the configured density on API 15 and later, where
     * getDrawableForDensity exists; older versions use the default density. Returns null instead
     * of throwing when the id is not found.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    Drawable getIcon(Resources resources, int iconId) {
        Drawable d = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                d = resources.getDrawableForDensity(iconId, mIconDpi);
            } else {
                d = resources.getDrawable(iconId);
            }
        } catch (Resources.NotFoundException e) {
        }
        return d;
    }
}
