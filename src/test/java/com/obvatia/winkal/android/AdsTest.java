/*
 * Checks ad placement in the content list under AppTestRunner. Setting AppDriver.group before a
 * launch picks the A/B group the app runs in. Group 2 shows a banner and an interstitial, while
 * group 3 mixes native ads into the list through AdAdapter. The interstitial test moves the main
 * looper's clock past a minute. The native test checks ad positions, counts and item mapping, that
 * ad rows fill in their images, and that a slot still shows an ad row once no preloaded ads are
 * left.
 */
package com.obvatia.winkal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obvatia.testing.AppDriver;
import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.ads.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AdsTest {

    @Test
    public void theInterstitialShowsOnceLoadedAndAMinuteHasPassed() {
        AppDriver.group = 2;
        final UserContentListActivity list = AppDriver.launch(null, 10);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ad_view_gms).getVisibility());
        assertEquals(0, list.interstitial.shown);
        // Idling 61 s moves the looper clock past the one-minute mark, so the delayed show runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(1, list.interstitial.shown);
        assertTrue(list.fbInterstitial == null);
    }

    @Test
    public void nativeAdsTakeRowThreeAndEveryEleventhAfter() {
        AppDriver.group = 3;
        final UserContentListActivity list = AppDriver.launch(null, 20);
        AdAdapter ads = (AdAdapter) list.getListAdapter();
        assertEquals(1, ads.getItemViewType(3));
        assertEquals(1, ads.getItemViewType(14));
        assertEquals(0, ads.getItemViewType(4));
        int contents = ads.getDelegate().getCount();
        // Ads sit at rows 3, 14, 25 and so on. For example, 20 contents give 20 + ceil(17 / 10) =
        // 22 rows.
        assertEquals(contents + (int) Math.ceil((contents - 3) / 10.0), ads.getCount());
        // Row 4 comes after the ad at row 3, so it holds content 3.
        assertEquals(ads.getDelegate().getItem(3), ads.getItem(4));

        final View ad = ads.getView(3, null, list.getListView());
        Await.until(() -> ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString().startsWith("Sponsored"));
        // Once its images arrive, the ad row shows its icon and cover.
        Await.until(() -> {
            View row = ads.getView(3, null, list.getListView());
            return showsImage(row, R.id.native_ad_icon) && showsImage(row, R.id.native_ad_image);
        });

        // Fourteen contents: the last row is the last content, after the ads at 3 and 14.
        Application app = (Application) list.getApplication();
        String[] fourteen = new String[14];
        for (int i = 0; i < 14; i++) fourteen[i] = "content " + i;
        AdAdapter small = new AdAdapter(list, R.layout.native_ad, new android.widget.ArrayAdapter<String>(list,
                android.R.layout.simple_list_item_1, fourteen), 11, app.getAdsService(), app.getTrackingService());
        // 14 + ceil(11 / 10) = 16 rows; row 15, minus the two ads before it, is content 13.
        assertEquals(16, small.getCount());
        assertEquals("content 13", small.getItem(15));
        // With every preloaded ad gone, an ad slot still shows an ad row.
        app.getAdsService().getNativeAds(list).clear();
        assertTrue(ads.getView(3, null, list.getListView()).findViewById(R.id.native_ad_title) != null);
    }

    private static boolean showsImage(View row, int id) {
        android.graphics.drawable.Drawable image = ((android.widget.ImageView) row.findViewById(id)).getDrawable();
        return image instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) image).getBitmap() != null;
    }
}
