package com.obvatia.winkal.android;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obvatia.winkal.android.entities.Image;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public final class UserContentImageView extends ImageView {
    /**
     * Subtracted from the image's height in onMeasure. The view is therefore shorter than the
     * width-scaled image, and the matrix from setFrame leaves the bottom strip of the image
     * outside the view.
     */
    private static final int WATERMARK_SIZE = 30;

    /** The URL of the network image to load */
    private String mUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int mDefaultImageId;
    /**
     * Drives measuring and matrix scaling. It stays null until setImage, and until then the view
     * measures normally.
     */
    private Image mImage;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int mErrorImageId;

    /** Local copy of the ImageLoader. */
    private ImageLoader mImageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageLoader.ImageContainer mImageContainer;

    public UserContentImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserContentImageView(Context context) {
        super(context);
    }

    /**
     * Sets the image whose URL should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link UserContentImageView#setDefaultImageResId(int)} on the view.
     *
     * NOTE: If applicable, {@link UserContentImageView#setDefaultImageResId(int)} and
     * {@link UserContentImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param image The image whose URL should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public final void setImage(final Image image, ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        mImage = image;
        // Dereferences image, so callers must pass a non-null one, as the adapter does after its
        // null check.
        mUrl = image.getUrl();
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false /* isInLayoutPass */);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public final void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public final void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        // Both are 0 before the first layout. In that case onLayout calls this again once the size
        // is known.
        int width = getWidth();
        int height = getHeight();

        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // Leaving an unchanged URL alone keeps each layout pass from restarting the load and
            // blanking the bitmap.
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                setImageBitmap(null);
            }
        }

        // The result is kept so the next call can compare its c field with mUrl.
        mImageContainer = mImageLoader.get(mUrl,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 0 means no error resource, and the current drawable stays. CENTER keeps
                        // the icon from being stretched by the image matrix.
                        if (mErrorImageId != 0) {
                            setScaleType(ScaleType.CENTER);
                            setImageResource(mErrorImageId);
                        }
                    }

                    @Override
                    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                        // If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getBitmap() != null) {
                                        // MATRIX lets the width scale set in setFrame apply to the
                                        // loaded bitmap. The placeholder and error resources use
                                        // CENTER instead.
                                        setScaleType(ScaleType.MATRIX);
                                        setImageBitmap(response.getBitmap());
                                    }
                                    else if (mDefaultImageId != 0) {
                                        setScaleType(ScaleType.CENTER);
                                        setImageResource(mDefaultImageId);
                                    }
                                }
                            });
                            return;
                        }

                        if (response.getBitmap() != null) {
                            setScaleType(ScaleType.MATRIX);
                            setImageBitmap(response.getBitmap());
                        }
                        else if (mDefaultImageId != 0) {
                            setScaleType(ScaleType.CENTER);
                            setImageResource(mDefaultImageId);
                        }
                    }
                }
        );
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The first real load usually happens here, because setImage often runs before the view
        // has a size.
        loadImageIfNecessary(true /* isInLayoutPass */);
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected final void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the image's aspect ratio less WATERMARK_SIZE, with integer division,
        // while keeping the incoming height mode. For example, width 1080 and an image of 600x430
        // give 1080 * 400 / 600 = 720.
        super.onMeasure(
                widthMeasureSpec,
                mImage != null ?
                        MeasureSpec.makeMeasureSpec(
                                MeasureSpec.getSize(MeasureSpec.getSize(widthMeasureSpec)
                                        * (mImage.getHeight() - WATERMARK_SIZE) /
                                        mImage.getWidth()),
                                MeasureSpec.getMode(heightMeasureSpec)
                        )
                        : heightMeasureSpec
        );
    }

    @Override
    protected final boolean setFrame(int l, int t, int r, int b) {

        if (mImage != null) {
            int width = mImage.getWidth();

            // Scales by width only and applies the same factor to both axes, so the image fills
            // the width and keeps its ratio. For example, 1080 / 600 = 1.8.
            float scale = getWidth() / (float) width;

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }
}
