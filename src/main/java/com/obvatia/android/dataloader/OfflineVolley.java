package com.obvatia.android.dataloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.Cache;
import com.android.volley.RequestQueue;

import java.io.File;

/**
 * Custom <code>Volley</code> request queue. By default, the request queue uses the <code>OkHttp</code> stack.
 */
public class OfflineVolley extends Volley {

    /** Default on-disk cache directory. */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static RequestQueue newRequestQueue(Context context, File cacheDir) {
        return newRequestQueue(context, (HttpStack)null, cacheDir);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return newRequestQueue(context, stack, null);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, File cacheDir) {

        // A null cacheDir falls back to the "volley" subdirectory of the app cache directory.
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        }

        return newRequestQueueWithCache(context, stack, new DiskBasedCache(cacheDir));
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link HttpStack} to use for the network, or null for default.
     * @param cache A {@link Cache} to use with the queue.
     * @return A started {@link RequestQueue} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static RequestQueue newRequestQueueWithCache(Context context, HttpStack stack, Cache cache) {
        // The context serves only for this package lookup; a missing package is swallowed and the
        // queue is still built.
        String userAgent;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored, the user agent is not needed to build the queue
        }

        // A null stack becomes an OkHttpStack with a 2500 ms connect timeout that follows
        // redirects.
        if (stack == null) {
            stack = new OkHttpStack();
        }

        // OfflineNetwork answers OfflineGsonRequests from their offline copy before the network.
        OfflineNetwork network = new OfflineNetwork(stack);

        RequestQueue queue = new RequestQueue(cache, network);
        queue.start();

        return queue;
    }

}
