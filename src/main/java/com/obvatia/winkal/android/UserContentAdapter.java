/*
 * Binds each UserContent item to a list row, reusing recycled rows through a ViewHolder stored as
 * the row's tag and first undoing what a previous item left behind (listeners, extra child views,
 * a playing WebView, the share icon). It then wires the download button, the long-press menu, the
 * share, all-share and like buttons, and for GIF items a tap-to-play WebView that temporarily
 * replaces the still image. The dynamic share state (an app icon plus its ResolveInfo) is held by
 * the adapter for all rows, set through setDynamicShareButton and read both while binding and when
 * share is clicked. The context must be an Activity, and a UserContentListActivity for the
 * all-share actions, because click handlers cast it.
 */
package com.obvatia.winkal.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.entities.Image;
import com.obvatia.winkal.android.entities.UserContent;
import com.obvatia.winkal.android.services.AuthenticationService;
import com.obvatia.winkal.android.services.InteractionsService;
import com.obvatia.winkal.android.services.PreferencesService;
import com.obvatia.winkal.android.services.UserContentService;

import java.util.List;

public final class UserContentAdapter extends ArrayAdapter<UserContent> {
    /**
     * Dereferenced whenever shareAppIcon is non-null, so it must be set together with the icon
     * through setDynamicShareButton.
     */
    ResolveInfo lastUsedSharingApp;
    private Drawable shareAppIcon;
    /**
     * Row layout id, inflated for new rows and also compared with R.layout.list_image to choose
     * which button shows the dynamic share icon.
     */
    private int resource;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Converts the 100 dp play overlay and progress bar size to pixels; for example, density 2.0
     * gives 200 by 200 px.
     */
    private float density;
    /**
     * Play-button overlay drawn over GIF rows, loaded once in the constructor and reused for every
     * row.
     */
    private Drawable drawableGif;
    /**
     * Icon restored on the all-share button of a recycled row, since an earlier bind may have put
     * the dynamic share icon there.
     */
    private Drawable defaultAllShare;
    private UserContentService userContentService;
    InteractionsService interactionsService;
    TrackingService trackingService;

    public UserContentAdapter(Context context, int resource, List<UserContent> data, ImageLoader imageLoader,
            InteractionsService interactionsService, UserContentService userContentService,
            AuthenticationService authenticationService, PreferencesService preferencesService,
            TrackingService trackingService,
            DisplayMetrics displayMetrics) {
        super(context, resource, data);
        this.resource = resource;
        this.userContentService = userContentService;
        this.trackingService = trackingService;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.interactionsService = interactionsService;

        density = displayMetrics.density;

        Resources resources = context.getResources();
        drawableGif = resources.getDrawable(R.drawable.playbutton);
        defaultAllShare = resources.getDrawable(R.drawable.all_share);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without attaching to the parent, since the list attaches the returned row
        // itself.
        if (convertView == null) {
            convertView = inflater.inflate(this.resource, parent, false);
        }

        final ViewGroup imageParent = (ViewGroup) convertView.findViewById(R.id.image_parent);
        final ViewHolder holder;

        // A null tag marks a newly inflated row; the holder caches its views so later binds skip
        // the lookups.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.image = (UserContentImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.facebookLike = convertView.findViewById(R.id.like);
            holder.share = convertView.findViewById(R.id.share);
            holder.allShare = convertView.findViewById(R.id.attachfile);

            convertView.setTag(holder);
        }
        else {
            // A recycled row may still hold listeners that capture the previous item, plus a play
            // overlay, progress bar or WebView inside imageParent, so all of these are cleared and
            // imageParent goes back to holding only the image.
            holder = (ViewHolder) convertView.getTag();
            holder.image.setOnClickListener(null);
            holder.image.setOnLongClickListener(null);
            imageParent.setOnClickListener(null);
            //Reset changes to the image
            imageParent.setMinimumHeight(0);
            imageParent.removeAllViews();
            imageParent.addView(holder.image);
            // The previous GIF's WebView goes too, so it cannot come back into this row and the
            // next GIF's first tap plays it.
            if (holder.web != null) {
                holder.web.destroy();
                holder.web = null;
            }
            //Reset the all share button
            setShareButton((ImageButton) holder.allShare, defaultAllShare, null);
        }

        //Show the last used sharing app on the share button, or else on the all share button
        if (changeShareButton() && resource == R.layout.list_image) {
            setShareButton((ImageButton) holder.share, shareAppIcon,  lastUsedSharingApp.activityInfo.packageName);
        }
        else if(shareAppIcon != null) {
            setShareButton((ImageButton) holder.allShare, shareAppIcon,  lastUsedSharingApp.activityInfo.packageName);
        }

        final UserContent item = getItem(position);
        View download = convertView.findViewById(R.id.download);

        final boolean isGif = item.getTypeConstant().equals(UserContent.Type.GIF);

        //GIFs have no download button
        if (!isGif) {
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the bitmap from whatever drawable the image view shows at tap
                            // time and names the saved file with the row's title text.
                            Bitmap bm = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                            interactionsService.downloadImage(holder.title.getText().toString(), bm);
                        }
                    }
            );
        }
        else {
            download.setVisibility(View.GONE);
        }

        // The resource ids are set before setImage because setImage may start loading at once and
        // the load callbacks read them.
        Image image = userContentService.getBestImage(item);
        if (image != null) {
            holder.image.setDefaultImageResId(R.drawable.ic_contentloading);
            holder.image.setErrorImageResId(R.drawable.ic_error);
            holder.image.setImage(image, imageLoader);
        }

        if (isGif) {
            // A new overlay is built on every bind; the recycle step above removes the old one by
            // clearing imageParent.
            final ImageView view = new ImageView(getContext());
            view.setImageDrawable(drawableGif);

            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) (100 * density),
                    (int) (100 * density)
            );
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            imageParent.addView(view, layoutParams);

            // holder.web is the play state: if a WebView exists, the tap stops playback and puts
            // back the still image and overlay; otherwise it starts loading the GIF.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.web != null) {
                        //Restore original content
                        imageParent.removeAllViews();
                        imageParent.addView(holder.image);
                        imageParent.addView(view, layoutParams);
                        holder.web.destroy();
                        holder.web = null;
                    }
                    else {
                        Image gif = item.getImages().getGif();
                        holder.web = new WebView(getContext());
                        // Matching the still image's current height keeps the row from collapsing
                        // when the WebView takes its place.
                        holder.web.setMinimumHeight(holder.image.getHeight());

                        final ProgressBar bar = new ProgressBar(getContext(),
                                null,
                                android.R.attr.progressBarStyleLarge
                        );
                        // The bar takes the overlay's centred 100 dp spot, and the chrome client
                        // below feeds it load progress from 0 to 100.
                        bar.setIndeterminate(false);
                        bar.setProgress(0);

                        // The WebView is not added here; it only enters imageParent in
                        // onPageFinished, so the still image stays visible under the bar while
                        // loading.
                        imageParent.addView(bar, layoutParams);
                        imageParent.removeView(view);

                        holder.web.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int progress) {
                                bar.setProgress(progress);
                            }
                        });
                        holder.web.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                                Toast.makeText(getContext(), R.string.error_image_r, Toast.LENGTH_SHORT).show();
                                trackingService.error("webview", description);

                                //Restore original content
                                imageParent.removeAllViews();
                                imageParent.addView(holder.image);
                                imageParent.addView(view, layoutParams);
                                holder.web.destroy();
                                holder.web = null;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The WebView may already have been destroyed by a tap or an error
                                // before loading finished, so it is only shown while holder.web is
                                // still set; clearing imageParent also drops the progress bar.
                                if (holder.web != null) {
                                    imageParent.setMinimumHeight(holder.image.getHeight());
                                    imageParent.removeAllViews();
                                    imageParent.addView(holder.web);
                                }
                            }
                        });
                        holder.web.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Any finger lift on the playing GIF stops it and restores the
                                // still image; returning true consumes that event, while other
                                // actions return false and reach the WebView.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    //Restore original content
                                    imageParent.removeAllViews();
                                    imageParent.addView(holder.image);
                                    imageParent.addView(view, layoutParams);
                                    holder.web.destroy();
                                    holder.web = null;
                                    return true;
                                }
                                return false;
                            }
                        });


                        // The GIF URL is HTML-escaped into the img src, and width 100% scales it
                        // to the row width; String.valueOf writes a null URL as the text null.
                        String gifHTML = "<html><body style='margin: 0px;padding: 0px;'><img style='margin: 0px;padding: 0px;' src='" + TextUtils.htmlEncode(String.valueOf(gif.getUrl())) + "' width='100%'/></body></html>";

                        WebSettings webSettings = holder.web.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDefaultTextEncodingName("utf-8");

                        holder.web.loadDataWithBaseURL(null, gifHTML, "text/html", "utf-8", null);
                    }
                }
            };
            imageParent.setOnClickListener(listener);
            holder.image.setOnClickListener(listener);
        }
        else {
            // Only non-GIF rows get the long-press menu; the recycle step clears it so a GIF row
            // never keeps one from an earlier item.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View bv) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setItems(R.array.imageActions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index follows the entry order of R.array.imageActions: 0
                            // downloads the displayed bitmap, 1 opens all-share, 2 copies the item
                            // link, built with the ads_clipboard argument, to the clipboard.
                            switch (which) {
                                case 0:
                                    Bitmap bm = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                                    String title = holder.title.getText().toString();
                                    trackingService.event("Sharing", "Image Options", "Download");
                                    interactionsService.downloadImage(title, bm);
                                    dialog.dismiss();
                                    break;
                                case 1:
                                    trackingService.event("Sharing", "Image Options", "Share");
                                    interactionsService.allShare((UserContentListActivity) getContext(), item);
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    trackingService.event("Sharing", "Image Options", "Copy");
                                    interactionsService.copyToClipboard(getContext(),
                                            interactionsService.getUserContentLink(item, "ads_clipboard"));
                                    Toast.makeText(getContext(), R.string.copied_clipboard, Toast.LENGTH_SHORT)
                                            .show();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                    return true;
                }
            });

        }
        holder.title.setText(item.getTitle());

        //Share to options + ... button (all share)
        holder.allShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The cast requires the adapter's context to be a UserContentListActivity.
                interactionsService.allShare((UserContentListActivity) getContext(), item);
            }
        });

        //Dynamic share, or Facebook share
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The check is made at click time, so a dynamic share app set after binding is
                // used even though the row's icon was not updated; the layout is not checked here,
                // unlike during binding.
                if (changeShareButton()) {
                    trackingService.event("Sharing", "Dynamic Share", lastUsedSharingApp.activityInfo.packageName);
                    interactionsService.share((Activity) getContext(), item, lastUsedSharingApp);
                }
                else {
                    interactionsService.facebookShare((Activity)getContext(), item);
                }
            }
        });

        //Facebook like
        holder.facebookLike.setVisibility(View.VISIBLE);
        // The selected state mirrors the item's liked flag, and the callback marks the button
        // selected without inspecting the throwable it receives.
        holder.facebookLike.setSelected(item.isLiked());
        holder.facebookLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                interactionsService
                        .facebookLike((Activity) getContext(), item, new InteractionsService.Callback() {
                            @Override
                            public void call(Throwable throwable) {
                                view.setSelected(true);
                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * The tag holds the sharing app's package name, or null when the default icon is restored.
     */
    private void setShareButton(ImageButton button, Drawable image, String tag) {
        button.setImageDrawable(image);
        button.setTag(tag);
    }

    /**
     * True once an icon has been supplied; lastUsedSharingApp is then expected to be non-null.
     */
    final boolean changeShareButton() {
        return shareAppIcon != null;
    }


    /**
     * Rows already bound keep their old icons until getView binds them again.
     */
    public final void setDynamicShareButton(ResolveInfo sharingApp, Drawable sharingIcon) {
        this.shareAppIcon = sharingIcon;
        this.lastUsedSharingApp = sharingApp;
    }

    /**
     * Per-row view cache; web is the row's active GIF WebView or null, and its null-ness drives
     * the play toggle, the onPageFinished guard and the recycle cleanup.
     */
    static final class ViewHolder {
        public UserContentImageView image;
        public TextView title;
        public View share;
        public View facebookLike;
        public View allShare;
        public WebView web;
    }
}
