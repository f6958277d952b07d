package com.obvatia.android.dataloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.a.ac;
import com.android.volley.a.d;
import com.android.volley.a.j;
import com.android.volley.a_2;
import com.android.volley.m;

import java.io.File;

/**
 * Custom <code>Volley</code> request queue. By default, the request queue uses the <code>OkHttp</code> stack.
 */
public class OfflineVolley extends ac {

    /** Default on-disk cache directory. */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Creates a default instance of the worker pool and calls {@link m#a()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link m} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static m newRequestQueue(Context context, File cacheDir) {
        return newRequestQueue(context, (j)null, cacheDir);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link m#a()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link j} to use for the network, or null for default.
     * @return A started {@link m} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static m newRequestQueue(Context context, j stack) {
        return newRequestQueue(context, stack, null);
    }

    /**
     * Creates a default instance of the worker pool and calls {@link m#a()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link j} to use for the network, or null for default.
     * @return A started {@link m} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static m newRequestQueue(Context context, j stack, File cacheDir) {

        // A null cacheDir falls back to the "volley" subdirectory of the app cache directory.
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        }

        return newRequestQueueWithCache(context, stack, new d(cacheDir));
    }

    /**
     * Creates a default instance of the worker pool and calls {@link m#a()} on it.
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link j} to use for the network, or null for default.
     * @param cache A {@link a_2} to use with the queue.
     * @return A started {@link m} instance.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static m newRequestQueueWithCache(Context context, j stack, a_2 cache) {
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

        // This uses the library base class, so OfflineNetwork is not wired into queues built by
        // this factory.
        com.android.volley.a.a_2 network = new com.android.volley.a.a_2(stack);

        m queue = new m(cache, network, (byte) 0);
        queue.a();

        return queue;
    }

}
