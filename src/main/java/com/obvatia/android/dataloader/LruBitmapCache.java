/*
 * Keeps decoded bitmaps by URL for Volley's ImageLoader, dropping the least recently used ones
 * once the summed byte sizes pass the limit.
 */
package com.obvatia.android.dataloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader cache of bitmaps, bounded in bytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache(int maxBytes) {
        super(maxBytes);
    }

    /**
     * Room for the given number of screens of full-size ARGB_8888 bitmaps.
     */
    public static LruBitmapCache fromDisplayMetrics(DisplayMetrics displayMetrics, int screens) {
        // E.g. 1080 by 1920 pixels at 4 bytes each over 3 screens gives 1080*1920*4*3 = 24,883,200
        // bytes.
        return new LruBitmapCache(displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * screens);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Bytes per row times rows, so entries are measured in bytes, matching the unit of
        // maxBytes.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
