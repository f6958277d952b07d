/*
 * Wraps another BaseAdapter and splices native ad rows into its list at a fixed stride, starting
 * at row FIRST_BANNER_INDEX. getCount, isItemAnAd and getOffsetPosition map each list position
 * either to an ad slot or to the delegate row it stands for. getView sends ad slots to buildView,
 * which fills a view from a preloaded NativeAdHolder, or to lazyLoadView, which creates a NativeAd
 * and fills the view in its load callback. Ad views carry a TagHolder so a recycled view is kept
 * only for the same position, and Impression, Click and error reports go to the TrackingService.
 */
package com.obvatia.winkal.android.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.c;
import com.facebook.ads.d;
import com.facebook.ads.s;
import com.facebook.ads.t;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.R;
import com.obvatia.winkal.android.services.AdsService;

import java.util.LinkedList;
import java.util.List;

public class AdAdapter extends BaseAdapter {


    /**
     * List position of the first ad row; isItemAnAd, getOffsetPosition and getCount all count from
     * here.
     */
    private static final int FIRST_BANNER_INDEX = 3;
    private LayoutInflater inflater;
    private BaseAdapter delegate;
    private int resource;
    /**
     * Stride between ad rows: with frequency 5, ads sit at positions 3, 8, 13 and so on, with
     * frequency - 1 delegate rows between them.
     */
    private int frequency;

    /**
     * Preloaded ads, replaced in the constructor by the list from AdsService; getView picks from
     * it by a rotating index and falls back to lazyLoadView when it is empty.
     */
    private List<NativeAdHolder> nativeAds = new LinkedList<NativeAdHolder>();
    private Activity activity;

    /**
     * Display width in pixels; with margin it sets the width that cover images are scaled to.
     */
    int screenWidth;
    /**
     * The row_item_margin dimension in pixels, subtracted once for each side from screenWidth.
     */
    int margin;
    TrackingService trackingService;

    /**
     * Reads the default display width and the row margin once, so every ad view built later uses
     * the same cover width.
     */
    public AdAdapter(Activity activity, int resource, BaseAdapter delegate, int frequency, AdsService adsService,
                     TrackingService trackingService) {
        this.resource = resource;
        this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.delegate = delegate;
        this.frequency = frequency;


        d.a("YOUR_TEST_DEVICE_HASH");

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        margin =  (int) activity.getResources().getDimension(R.dimen.row_item_margin);

        this.nativeAds = adsService.getNativeAds(activity);

        this.trackingService = trackingService;

        this.activity = activity;
    }



    /**
     * Tag on each ad view: position is the row it was built for, so getView reuses a view only for
     * that same row, and viewHeight keeps the layout height while a lazily loaded view is
     * collapsed to 1 pixel.
     */
    class TagHolder {
        int position;
        int viewHeight;
    }



    /**
     * Ad rows are rebuilt whenever the recycled view was built for another position, so one ad
     * slot's view is not shown in another slot; delegate rows are forwarded with their position
     * shifted back past the ads before them.
     */
    @Override
    public View getView(int inPosition, View view, ViewGroup parent) {
        View v;

        if(isItemAnAd(inPosition)) {
            // The cast holds because getItemViewType gives ad rows their own type, and ListView
            // only passes back a recycled view of the same type.
            if(view == null || ((TagHolder)view.getTag()).position != inPosition) {
                TagHolder holder = new TagHolder();
                v = null;
                if (nativeAds.size() > 0) {
                    // Rotates through the preloaded ads by ad slot: with frequency 5 and two ads,
                    // position 3 gives 0 % 2 = 0, position 8 gives 1 % 2 = 1 and position 13 gives
                    // 2 % 2 = 0.
                    int adIndex = inPosition/frequency%nativeAds.size();
                    v = buildView(adIndex, parent);
                }

                // buildView returns null on any exception, and the row then falls back to an ad
                // loaded on demand, as it does when no ads are preloaded.
                if (v == null) {
                    v = lazyLoadView(parent);

                    // A view that starts out GONE is shrunk to a height of 1 and its real height
                    // saved in the holder, and onAdLoaded puts that height back once the ad has
                    // content.
                    if(v.getVisibility() == View.GONE) {
                        holder.viewHeight = v.getLayoutParams().height;
                        v.getLayoutParams().height = 1;
                    }
                }

                // The tag is set here, after lazyLoadView has returned, and that is the TagHolder
                // onAdLoaded reads to restore the height.
                holder.position = inPosition;
                v.setTag(holder);
            } else
                v = view;
        } else {
            if(view != null) {
                // A LinearLayout handed in for a delegate row is not passed on, so the delegate
                // receives null rather than reusing that view.
                if(view instanceof LinearLayout) {
                    view = null;
                }
            }

            v = delegate.getView(getOffsetPosition(inPosition), view, parent);
        }

        return v;
    }

    /**
     * Inflates an ad row and creates a new NativeAd with a callback; the row's views are filled
     * only inside onAdLoaded, not before this method returns.
     */
    private View lazyLoadView(ViewGroup parent) {

        final View adView = inflater.inflate(resource, parent, false);

        final ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        final ImageView adCoverImage = (ImageView) adView.findViewById(R.id.native_ad_image);
        final RatingBar adStarRating = (RatingBar) adView.findViewById(R.id.native_ad_stars);
        final Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        final TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        final TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
        final TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);

        final NativeAd nativeAd = new NativeAd(activity, "YOUR_PLACEMENT_ID");

        nativeAd.a(new c() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Load failures are only reported, and the view keeps its inflated state.
                trackingService.error(String.valueOf(error.a()), error.b());
            }

            // Indicates when the native ad is successfully loaded and ready to be displayed.
            @Override
            public void onAdLoaded(Ad ad) {
                adSocialContext.setText(nativeAd.h());

                adCallToAction.setText(nativeAd.g());

                adTitle.setText(nativeAd.e());
                adBody.setText(nativeAd.f());

                NativeAd.a(nativeAd.c(), adIcon);

                final s coverImage = nativeAd.d();
                int width = coverImage.b();
                int height = coverImage.c();

                int scaledWidth = screenWidth - margin*2;
                // The double cast keeps the ratio from becoming 0 through integer division; with
                // scaledWidth 1048 and a 1200 x 628 image the height is 1048 / 1200 * 628 = 548
                // after truncation, so the aspect ratio is kept.
                adCoverImage.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, (int)((double)scaledWidth / width * height)));
                NativeAd.a(coverImage, adCoverImage);
                final t rating = nativeAd.i();
                if(rating != null) {
                    // The star count is truncated to an int.
                    adStarRating.setNumStars((int) rating.b());
                    adStarRating.setRating((float) rating.a());
                } else {
                    // With no rating the star bar is hidden rather than left showing its defaults.
                    adStarRating.setVisibility(View.GONE);
                }
                // The Impression event is logged only after the ad has loaded, not when the empty
                // view is first returned.
                trackingService.event("Ads", "FB-Native-Ads", "Impression");

                adView.setVisibility(View.VISIBLE);

                // Height 1 marks a view that getView collapsed, so the saved height from its
                // TagHolder is restored now that the ad has content.
                if(adView.getLayoutParams().height == 1 && adView.getTag() != null) {
                    adView.getLayoutParams().height = ((TagHolder)adView.getTag()).viewHeight;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                trackingService.event("Ads", "FB-Native-Ads", "Click");
            }
        });

        nativeAd.a();

        nativeAd.a(adView);

        return adView;
    }

    /**
     * Fills an ad row right away from a preloaded NativeAdHolder, using its stored icon and cover
     * bitmaps; any exception makes it return null. Each call logs an Impression, so a row rebuilt
     * after recycling counts again.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View buildView(int adIndex, ViewGroup parent) {
        try {
            View adView = inflater.inflate(resource, parent, false);

            final ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            final ImageView adCoverImage = (ImageView) adView.findViewById(R.id.native_ad_image);
            final RatingBar adStarRating = (RatingBar) adView.findViewById(R.id.native_ad_stars);
            final Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
            final TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            final TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
            final TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);

            // adIndex comes from getView, already reduced modulo the list size.
            final NativeAdHolder nativeAdHolder = nativeAds.get(adIndex);
            final NativeAd nativeAd = nativeAdHolder.nativeAd;

            adCallToAction.setText(nativeAd.g());

            adTitle.setText(nativeAd.e());
            final s coverImage = nativeAd.d();
            adIcon.setImageBitmap(nativeAdHolder.iconBmp);

            int width = coverImage.b();
            int height = coverImage.c();

            int scaledWidth = screenWidth - margin*2;
            adCoverImage.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, (int)((double)scaledWidth / width * height)));
            adCoverImage.setImageBitmap(nativeAdHolder.coverImageBmp);

            final t rating = nativeAd.i();
            if(rating != null) {
                adStarRating.setNumStars((int) rating.b());
                adStarRating.setRating((float) rating.a());
            } else {
                adStarRating.setVisibility(View.GONE);
            }

            String text = nativeAd.h();

            // A null text leaves the layout's own text in place.
            if (text != null) {
                adSocialContext.setText(text);
            }

            text = nativeAd.f();

            if (text != null) {
                adBody.setText(text);
            }

            adView.setVisibility(View.VISIBLE);
            trackingService.event("Ads", "FB-Native-Ads", "Impression");
            nativeAd.a(adView);

            return adView;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ad rows have no data item and return null; other rows return the delegate's item at the
     * shifted position.
     */
    public Object getItem(int inPosition) {
        if(isItemAnAd(inPosition))
            return null;

        return delegate.getItem(getOffsetPosition(inPosition));
    }

    /**
     * The id is the list position itself, for ad and delegate rows alike.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Adds one ad slot before each run of frequency - 1 delegate rows after the first
        // FIRST_BANNER_INDEX rows, so the last row is always an item. Example: 10 items with
        // frequency 5 give 10 + ceil(7 / 4) = 12 rows, with ads at 3 and 8.
        return delegate.getCount() + (int)Math.ceil((double)(delegate.getCount() - FIRST_BANNER_INDEX)/(frequency - 1));
    }

    public BaseAdapter getDelegate() {
        return delegate;
    }

    /*
     * Calculates whether [position] within the [ListView] should be an ad or not.
     */
    private boolean isItemAnAd(int position) {
        // With frequency 5, positions 3, 8 and 13 leave a remainder of 0, while positions 0 to 2
        // leave -3 to -1 and so are not ads.
        return (position - FIRST_BANNER_INDEX)%frequency == 0;
    }

    /*
     * Calculates the offset for the delegate, based on whether [position] within the [ListView] should be an ad or not.
     */
    private int getOffsetPosition(int position) {
        // Subtracts the ads at or before position: with frequency 5, position 9 gives 9 - ceil(6 /
        // 5) = 7, as ads at 3 and 8 come before it, and position 0 gives ceil(-0.6) = 0, so it
        // maps to itself.
        return position - (int)Math.ceil((double)(position - FIRST_BANNER_INDEX)/frequency);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView keep recycled ad views and delegate views apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isItemAnAd(position) ? 1 : 0;
    }
}
