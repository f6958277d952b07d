/*
 * Gives screens user content and its images through callbacks. Content comes from the shared data
 * list when it is already there and is otherwise fetched with a GET request on the shared Volley
 * queue. Images are picked by display size from the content's image set, then either decoded to a
 * bitmap through the image loader or written to a private file and handed out as a content uri.
 * Preloading runs the bitmap path for a whole collection and reports once, after every item has
 * answered. The data list, its loader and the requests all use the queue, router and preferences
 * given to the constructor.
 */
package com.obvatia.winkal.android.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.obvatia.android.dataloader.DataLoader;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.data.CookiesGsonRequest;
import com.obvatia.winkal.android.data.UserContentDataList;
import com.obvatia.winkal.android.data.UserContentDataLoader;
import com.obvatia.winkal.android.entities.Image;
import com.obvatia.winkal.android.entities.UserContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class UserContentService {

    Application context;

    private RequestQueue requestQueue;

    ImageLoader imageLoader;

    private RouterService routerService;

    private PreferencesService preferencesService;

    /**
     * Smaller screen dimension in pixels, read once at construction, so the image size choice does
     * not change with orientation.
     */
    private int displayPixels;

    private final UserContentDataList dataList;

    public UserContentService(Application context, RequestQueue requestQueue, ImageLoader imageLoader, RouterService routerService, TrackingService trackingService, PreferencesService preferencesService, DisplayMetrics displayMetrics){
        this.context = context;
        this.requestQueue = requestQueue;
        this.imageLoader= imageLoader;
        this.routerService = routerService;
        this.preferencesService = preferencesService;

        // For example, a 1080x1920 display gives 1080, which selects the large image.
        displayPixels = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // The data list's loader shares this service's queue, router and preferences, and the
        // tracking service is handed only to it.
        dataList = new UserContentDataList(new UserContentDataLoader(context, requestQueue, routerService, trackingService, preferencesService), this);
    }

    //Load the user content, from the server if it isn't loaded yet
    public void getUserContent(final String uid, final Callback callback) {
        //See if we've loaded the content before
        UserContent userContent = dataList.getUserContent(uid);

        //Return content if we have it
        if(userContent != null){
            // A cached hit calls back at once, on the caller's thread, before this method returns.
            callback.call(userContent, null);
        }else {
            // If we have to hit the server - build the full url
            final String url = routerService.getUrlFor(uid);

            // The response body is parsed into UserContent using the loader's type token, so both
            // paths produce the same type.
            CookiesGsonRequest<UserContent> request = new CookiesGsonRequest<UserContent>(Request.Method.GET, url, UserContentDataLoader.USER_CONTENT_TYPE,
                    new Response.Listener<UserContent>() {
                        @Override
                        public void onResponse(UserContent content) {
                            callback.call(content, null);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the content is null and the Volley error is passed as the
                            // throwable.
                            callback.call(null, error);
                        }
                    });

            request.setPreferencesService(preferencesService);

            // Nothing is sent until the queue dispatches the request, so the callback runs later.
            requestQueue.add(request);
        }
    }

    public void getUserContentImage(UserContent content, final BitmapCallback callback){
        final Image image = getBestImage(content);
        // Content without images has nothing to load: the callback gets no bitmap and no error.
        if (image == null) {
            callback.call(null, null);
            return;
        }

        // Volley's ImageLoader must be called on the main thread, so the lookup is posted there
        // even when this method runs on a worker thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          imageLoader.get(image.getUrl(), new ImageLoader.ImageListener() {
                                                              @Override
                                                              public void onErrorResponse(VolleyError volleyError) {
                                                                  // A failed load gives a null bitmap with the Volley
                                                                  // error.
                                                                  callback.call(null, volleyError);
                                                              }

                                                              @Override
                                                              public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                                                                  // An immediate answer without a bitmap only says that loading started.
                                                                  if (container.getBitmap() != null || !isImmediate) callback.call(container.getBitmap(), null);
                                                              }
                                                          });
                                                      }
        });
    }

    public void getUserContentImage(final UserContent content, final UriCallback callback) {
        final Image image = getBestImage(content);
        if (image == null) {
            callback.call(null, null);
            return;
        }

        // The response is parsed to a uri rather than a bitmap, so the raw image bytes can be
        // saved and shared.
        Request request = new Request<Uri>(Request.Method.GET, image.getUrl(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.call(null, volleyError);
            }
        }) {
            @Override
            protected Response<Uri> parseNetworkResponse(NetworkResponse networkResponse) {
                // Runs on Volley's network thread, so the file write happens off the main thread.
                try {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(getUrl());
                    // The title with path separators replaced becomes the file name, e.g. title
                    // "a/b" and a url ending in ".jpg" give "a-b.jpg". Two items with the same
                    // title share one file, and the later download overwrites it.
                    String filename = content.getTitle().replace(File.separatorChar, '-') + "." + extension;

                    // Private to the app; share targets read it through the FileProvider's uri.
                    FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                    File file = context.getFileStreamPath(filename);

                    try {
                        fileOutputStream.write(networkResponse.data);
                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws.
                        return Response.success(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                                HttpHeaderParser.parseCacheHeaders(networkResponse));
                    } finally {
                        // The stream is closed on both success and write failure.
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    // Any IOException from opening or writing the file reaches the error listener
                    // as a ParseError.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(Uri uri) {
                // Runs on the queue's delivery thread after a successful parse.
                callback.call(uri, null);
            }
        };

        requestQueue.add(request);
    }

    /**
     * The listener is registered on the data list, so it hears the loader's errors, not failures
     * of the direct requests made here.
     */
    public void addErrorListener(DataLoader.ErrorListener errorListener){
        dataList.addErrorListener(errorListener);
    }

    public UserContentDataList getDataList() {
        return dataList;
    }

    /**
     * Each callback gets a value or an error. The image callbacks get null for both when the
     * content has no image.
     */
    public static interface UriCallback{
        public void call(Uri uri, Throwable error);
    }

    public static interface BitmapCallback {
        public void call(Bitmap bitmap, Throwable error);
    }

    public static interface Callback {
        public void call(UserContent userContent, Throwable error);
    }

    public static interface ImagesCallback {
        public void call(Boolean hasErrors);
    }

    /**
     * Returns null when the content has no image set. For example, 720 selects large, while
     * exactly 480 selects medium.
     */
    public Image getBestImage(UserContent content){
        //Displays over 480px in their smaller dimension get the large image
        return content.getImages() != null ? (displayPixels > 480 ? content.getImages().getLarge() : content.getImages().getMedium()) : null;
    }

    public void preloadUserContentImages(final Collection<UserContent> contents, final ImagesCallback callback){
        if(contents != null && !contents.isEmpty()){
            // Shared by all per-image callbacks; the atomics keep the count and flag correct if
            // the callbacks run on different threads.
            final AtomicBoolean errorFlag = new AtomicBoolean(false);
            final AtomicInteger count = new AtomicInteger(0);

            for(UserContent content:contents){
                getUserContentImage(content, new BitmapCallback() {
                    @Override
                    public void call(Bitmap bitmap, Throwable error) {
                        if(error != null){
                            errorFlag.set(true);
                        }

                        // The aggregate callback fires when the count reaches the collection size,
                        // e.g. on the third answer of three. It relies on each item answering once
                        // and on the collection not changing size meanwhile.
                        if(callback != null && count.incrementAndGet() == contents.size()){
                            callback.call(errorFlag.get());
                        }
                    }
                });
            }
        }else{
            if(callback != null){
                // With nothing to load, the callback reports no errors immediately.
                callback.call(false);
            }
        }
    }

    public boolean shouldPreloadImages(){
        // Delegates to the application's broadband check; callers use it to decide whether to call
        // preloadUserContentImages.
        return context.broadbandAvailable();
    }
}
