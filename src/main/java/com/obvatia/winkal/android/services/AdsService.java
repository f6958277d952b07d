/*
 * Keeps a shared list of up to five Facebook native ads and requests more whenever fewer than five
 * are held. getNativeAds calls loadNativeAd once per missing slot; each call adds a holder at
 * once, and the callback object given to the ad later fills in the holder's icon and cover bitmaps
 * through Volley's ImageLoader, or removes the holder and reports to TrackingService on error. The
 * returned list is the live field, so callers may see holders whose bitmaps are still null.
 */
package com.obvatia.winkal.android.services;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.c;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.ads.NativeAdHolder;

import java.util.LinkedList;
import java.util.List;

public class AdsService {

    private static final int MAX_NATIVE_ADS = 5;
    ImageLoader imageLoader;
    TrackingService trackingService;
    /**
     * Holders enter this list before their ad has loaded; the only place one is removed is
     * onError.
     */
    List<NativeAdHolder> nativeAds = new LinkedList<>();
    private Application app;

    public AdsService(final Application app, ImageLoader imageLoader) {
        this.app = app;
        this.imageLoader = imageLoader;
        this.trackingService = this.app.getTrackingService();
    }

    public List<NativeAdHolder> getNativeAds(Activity activity) {
        // The loop bound is fixed from the size at entry: with 2 held, i runs 2, 3 and 4, giving
        // three calls and a list of 5.
        if (this.nativeAds.size() == MAX_NATIVE_ADS) {
            return this.nativeAds;
        }

        for (int i = this.nativeAds.size(); i < MAX_NATIVE_ADS; i++) {
            loadNativeAd(activity);
        }

        return this.nativeAds;
    }

    private void loadNativeAd(Activity activity) {
        final NativeAdHolder holder = new NativeAdHolder();
        NativeAd ad = new NativeAd(activity, "YOUR_FB_NATIVE_AD_PLACEMENT_ID");
        ad.a(new c() {
            @Override
            public void onError(Ad ad, AdError error) {
                trackingService.error(String.valueOf(error.a()), error.b());
                // Drop the failed ad so that it can be loaded again
                nativeAds.remove(holder);
            }

            @Override
            public void onAdLoaded(Ad nativeAd) {
                // The two image requests are independent; onErrorResponse does nothing, so a
                // failed request leaves that bitmap null. Volley may also call onResponse first
                // with a null bitmap, then again once the image arrives.
                imageLoader.get(ad.c().a(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        holder.iconBmp = response.getBitmap();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                imageLoader.get(ad.d().a(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        holder.coverImageBmp = response.getBitmap();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks are tracked as an event only; errors go through trackingService.error
                // above.
                trackingService.event("Ads", "FB-Native-Ads", "Click");
            }
        });
        ad.a();
        // The holder is added synchronously, so the list grows by one on each call from the loop
        // in getNativeAds.
        holder.nativeAd = ad;
        nativeAds.add(holder);
    }
}
