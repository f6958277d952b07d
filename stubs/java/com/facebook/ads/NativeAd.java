/* Stand-in for the Facebook SDK (it needs Facebook's servers): called members only, under the names the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in: a native ad. Loading answers on the main looper with a numbered ad whose images are
 * served from the base url in the system property audience.network.images (the backend stand-in).
 */
public class NativeAd implements Ad {

    private static final AtomicInteger counter = new AtomicInteger();
    private final String placementId;
    private c listener;
    private int number;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(c listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                number = counter.incrementAndGet();
                if (listener != null) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    /** registerViewForInteraction: a click on the view reports the click */
    public void a(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(NativeAd.this);
            }
        });
    }

    private String imageUrl(String name, int width, int height) {
        return System.getProperty("audience.network.images", "http://127.0.0.1/ads") + "/" + number + "-" + name + ".png?w=" + width + "&h=" + height;
    }

    /** getAdIcon */
    public s c() {
        return new s(imageUrl("icon", 64, 64), 64, 64);
    }

    /** getAdCoverImage */
    public s d() {
        return new s(imageUrl("cover", 1200, 628), 1200, 628);
    }

    /** getAdTitle */
    public String e() {
        return "Sponsored " + number;
    }

    /** getAdBody */
    public String f() {
        return "Ad " + number + " of " + placementId;
    }

    /** getAdCallToAction */
    public String g() {
        return "Install";
    }

    /** getAdSocialContext */
    public String h() {
        return number + " friends like this";
    }

    /** getAdStarRating */
    public t i() {
        return new t(4.5, 5);
    }

    /** downloadAndDisplayImage */
    public static void a(final s image, final ImageView view) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(image.a()).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) view.setImageBitmap(bitmap);
            }
        }.execute();
    }
}
