/*
 * Pairs a preloaded NativeAd with its icon and cover bitmaps for AdAdapter.buildView.
 */
package com.obvatia.winkal.android.ads;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

public class NativeAdHolder {
    public NativeAd nativeAd;
    public Bitmap iconBmp;
    public Bitmap coverImageBmp;
}
