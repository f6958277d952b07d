/*
 * Routes the app's sharing, liking, rating and feedback actions to the right Android intents and
 * backend calls. The share entry points build ACTION_SEND intents aimed at one package or one
 * resolved activity, fill them with a tracked link from the router service and, for some paths,
 * the content image. They then start them with one of the request codes below. Results come back
 * through postInteraction, which records them and, for a cancelled Facebook share, may still post
 * the share to the backend using lastUserContent. Backend likes and shares are queued as POST
 * requests, and a feedback dialog, image download and clipboard copy round out the user-facing
 * helpers.
 */
package com.obvatia.winkal.android.services;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.share.a.a_2;
import com.facebook.share.model.ShareLinkContent;
import com.obvatia.android.services.AuthenticationService.State;
import com.obvatia.android.services.TrackingService;
import com.obvatia.winkal.android.Application;
import com.obvatia.winkal.android.R;
import com.obvatia.winkal.android.UiLifecycleHelper;
import com.obvatia.winkal.android.UserContentListActivity;
import com.obvatia.winkal.android.data.CookiesGsonRequest;
import com.obvatia.winkal.android.entities.UserContent;
import com.google.gson.reflect.TypeToken;

import org.jdeferred.DoneCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/*
 * Handles the proxying of user interactions to the backend.
 * One can Like on Winkal, Share on FB, etc
 */

public final class InteractionsService {

    /**
     * Name of the subfolder under the public Pictures directory that downloadImage writes into.
     */
    private static final String APP_DOWNLOAD_FOLDER = "Winkal";
    /**
     * Request codes passed to startActivityForResult and matched again in postInteraction; they
     * run from 10000 to 10005, so each start can be told apart.
     */
    public static final int REQUEST_CODE_ALL_SHARE = 10000;
    public static final int REQUEST_CODE_FACEBOOK_SHARE_INTENT = 10001;
    public static final int REQUEST_CODE_FACEBOOK_SHARE_WEB = 10002;
    public static final int REQUEST_CODE_FACEBOOK_SHARE_SDK = 10003;
    public static final int REQUEST_CODE_ANDROID_SHARE = 10004;
    private static final int REQUEST_CODE_WHATSAPP_SHARE = 10005;

    /**
     * Package name of the synthetic Facebook row added to the target list when the Facebook app is
     * missing; share() recognises it and opens the web sharer instead of an app.
     */
    public static final String customFakeFBPackage = "com.winkal.facebook";
    
    /**
     * Preferred order of share targets: the comparator ranks by index here, and createChooser only
     * promotes packages found in this list, for example WhatsApp at rank 0 ahead of Gmail at rank
     * 3.
     */
    public static final String[] PREDEFINED_ORDER = new String[]{ 
    	"com.whatsapp", "com.facebook.katana", customFakeFBPackage,
    	"com.google.android.gm", "com.bbm", "com.android.mms", 
    	"com.android.bluetooth", "com.google.android.apps.plus", "com.android.email",
    	"com.twitter.android", "com.outlook.Z7", "com.google.android.talk"
    };

    final Application context;
    private final RouterService routerService;
    private final AuthenticationService authenticationService;
    final TrackingService trackingService;
    final PreferencesService preferencesService;
    private final RequestQueue requestQueue;
    private final UiLifecycleHelper uiLifecycleHelper;
    private final UserContentService userContentService;
    /**
     * Content of the latest Facebook share dialog; set in facebookShareDialog, read when that
     * share is cancelled, and cleared after every result in postInteraction.
     */
    private UserContent lastUserContent;

    /**
     * Gson target type of plain Object, so backend interaction responses are parsed without
     * mapping them to a model class.
     */
    private static Type OBJECT_TYPE = new TypeToken<Object>() {}.getType();
    /**
     * checkFeedbackDialog shows the rating dialog on sessions 5, 10, 15 and so on.
     */
    private static final int FEEDBACK_SESSION_FREQUENCY = 5;

    public InteractionsService(Application context, RouterService routerService,
			AuthenticationService authenticationService,
			TrackingService trackingService,
			PreferencesService preferencesService,
			RequestQueue requestQueue,
			UiLifecycleHelper uiLifecycleHelper,
			UserContentService userContentService) {
		this.context = context;
		this.routerService = routerService;
		this.authenticationService = authenticationService;
		this.trackingService = trackingService;
		this.preferencesService = preferencesService;
		this.requestQueue = requestQueue;
		this.uiLifecycleHelper = uiLifecycleHelper;
		this.userContentService = userContentService;
		
		// nextInt(100) returns 0 to 99, so about one construction in a hundred starts the
		// background task that records every share target on the device.
		if(new Random().nextInt(100) == 0)
			new TrackShareIntentActivitiesTask(this).execute();
	}
    
	/*
     * Delegates the Like to Facebook if a Facebook link share can be shown,
     * or to the share chooser if it can't
     */
    public void autoLike(final UserContentListActivity activity, final UserContent userContent){
    	// The event is recorded before branching, so both the Facebook path and the share-all path
    	// are counted under the same label.
    	trackingService.event("Sharing", "Like-Auto", getTrackingLabel());
    	// When the check on ShareLinkContent passes, the like goes through facebookLike with no
    	// callback; otherwise the generic share dialog is opened.
    	if(a_2.a(ShareLinkContent.class))
    		facebookLike(activity, userContent, null);
    	else
    		allShare(activity, userContent);
    }
    
    /*
     * Asks for publish permissions and records the Like, falling back to the Facebook Share Dialog
     */
    public void facebookLike(final Activity activity, final UserContent userContent, final Callback callback){

    	trackingService.event("Sharing", "Like-Click", getTrackingLabel());
        // The permission prompt resolves asynchronously, so everything below runs later in the
        // done callback, not before this method returns.
        authenticationService.promptPublishPermissions(activity, "FacebookLike", true).done(new DoneCallback<State>(){
            @Override
            public void onDone(State result) {
            	// With publish permissions, the content is marked liked locally and posted to the
            	// backend; any other state falls back to the share dialog, and nothing is posted.
            	if(result.equals(State.LOGGED_WITH_PERMISSIONS)){
                	userContent.setLiked(true);
                	// A null throwable tells the caller the like succeeded; the callback is
                	// optional because autoLike passes none.
                	if(callback != null) callback.call(null);
                	// The share is posted before the like; both requests are queued independently
                	// and neither waits for the other.
                	winkalShare(userContent);
                	winkalLike(userContent);
            	}else{
            		facebookShareDialog(activity, userContent);
            	}
            }
        });
        
    }
    
    /*
     * Launches the Facebook Share Dialog
     */
    public void facebookShare(final Activity activity, final UserContent userContent) {
    	trackingService.event("Sharing", "Share-Click", getTrackingLabel());
    	facebookShareDialog(activity, userContent);
    }
    
    
    /*
     * Launches the Facebook Share Dialog
     */
    final void facebookShareDialog(final Activity activity, final UserContent userContent){
    	// Progress starts here for both branches, including the web fallback.
    	uiLifecycleHelper.startProgress();
        // Stored so that, if the user cancels, postFacebookShare can still post the share to the
        // backend.
        lastUserContent = userContent;
    	// Returns null when the Facebook app has no activity for a plain text send, which sends
    	// control to the web sharer below.
    	Intent facebookIntent = getShareIntent("com.facebook.katana", userContent);
        if(facebookIntent != null){
    		trackingService.event("Sharing", "FB", "Intent");
        	facebookIntent.setType("text/plain");
        	facebookIntent.putExtra(Intent.EXTRA_SUBJECT, userContent.getTitle());
        	// Overwrites the link set by getShareIntent, so the Facebook app receives the origin
        	// "fbs_ad_int" instead of "ads_com.facebook.katana".
        	facebookIntent.putExtra(Intent.EXTRA_TEXT, routerService.getWebappUrlFor(userContent, "fbs_ad_int"));
            activity.startActivityForResult(facebookIntent, REQUEST_CODE_FACEBOOK_SHARE_INTENT);                
        }else{
        	// The web fallback reports back with REQUEST_CODE_FACEBOOK_SHARE_WEB instead of the
        	// intent code.
        	webFacebookShare(activity, userContent);
        }
    }
    
    /**
	 * Returns a share intent targeted at the given package, or null if none of its activities handles it.
	 */
    final Intent getShareIntent(String packageName, final UserContent userContent) {
		// The query uses flags of 0, so unlike getShareIntentActivities it can also match
		// activities that lack the default category.
		final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

        final int N = matches.size();
        for (int i = 0; i < N; i++) {
            final ResolveInfo info = matches.get(i);
            // The first activity whose package matches wins; later activities of the same package
            // are ignored.
            if (!info.activityInfo.packageName.equals(packageName)) continue;
            
            // Making the intent explicit for that component means no chooser is shown and the
            // share opens straight in that app.
            ComponentName com = new ComponentName(
            		info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setComponent(com);
            // The link origin is derived from the package, for example "ads_com.whatsapp" when
            // WhatsApp is targeted.
            intent.putExtra(Intent.EXTRA_TEXT, getUserContentLink(userContent,info));
            return intent;
        }

        // Null when the package is absent or has no matching send activity; callers test for it.
        return null;
    }
    
    /**
     * Builds the per-target origin "ads_" plus the package name and asks the router for the link
     * carrying that origin.
     */
    private String getUserContentLink(final UserContent userContent, ResolveInfo info){
    	String packageName = info.activityInfo.applicationInfo.packageName;
    	String origin = "ads_" + packageName;
        return routerService.getWebappUrlFor(userContent, origin);
    }
    
    /**
     * Overload for callers that choose their own origin string; the router builds the link
     * unchanged.
     */
    public String getUserContentLink(final UserContent userContent, String origin){
        return routerService.getWebappUrlFor(userContent, origin);
    }


    /*
     * Launches an Activity with the store control. It first tries with the Android Market and falls back to http
     */
    public void rate(final Activity activity) {
		// The market scheme opens the store app directly; it throws ActivityNotFoundException when
		// no store app handles it.
		final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		final Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			trackingService.event("Nav", "Rate", "market");
			activity.startActivity(rateIntent);
		} catch (final ActivityNotFoundException e1) {
			trackingService.event("Nav", "Rate", "http");
			rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
			try { 
				activity.startActivity(rateIntent); 
			}
			catch (final ActivityNotFoundException e2) {
				// When neither a store app nor a browser can open the page, the failure goes to
				// the error service instead of crashing.
				context.getErrorService().onError(e2);
			}
		}
		
		// Runs after every path, including the double failure, so the feedback dialog is never
		// offered again once rate was called.
		preferencesService.setAskForFeedback(false);
	}
    
    
    /*
     * Opens a dialog with all the possible sharing options on the device,
     * falling back to a Chooser Intent
     */
    public void allShare(final UserContentListActivity activity, final UserContent userContent) {
    	// Tracking happens before the dialog is built, so a failed dialog is still counted as a
    	// click.
    	trackingService.event("Sharing", "Share-All-Click", getTrackingLabel());
    	try{
        	createChooserDialog(activity, userContent);
    	}catch(Exception e){
        	// The fallback passes no ResolveInfo, so the intent built below has no component and
        	// the system chooser lets the user pick the target.
        	uiLifecycleHelper.startProgress();
    		getShareIntent(userContent, null, new IntentCallback(){
				@Override
				public void call(final Intent intent, final Throwable error) {
					activity.startActivityForResult(createChooser(activity,intent), REQUEST_CODE_ALL_SHARE);
				}});
    		// The error is recorded right after the asynchronous image fetch is started, not after
    		// the chooser opens.
    		trackingService.error("CreateChooserDialog");
    	}
    }
    
    /**
     * Builds the send intent for one resolved activity, or an untargeted one when info is null,
     * and hands it to the callback only after the image fetch finishes.
     */
    private void getShareIntent(final UserContent userContent, final ResolveInfo info, final IntentCallback callback){
		final Intent internalIntent = new Intent(Intent.ACTION_SEND);
		// WhatsApp gets an image type so it accepts the attached picture; every other target gets
		// plain text.
		setShareIntentType(internalIntent, info != null ? info.activityInfo.applicationInfo.packageName : null);
		
		if(info != null)
			internalIntent.setComponent(new ComponentName( 
					info.activityInfo.applicationInfo.packageName,
					info.activityInfo.name));
		internalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        internalIntent.putExtra(Intent.EXTRA_SUBJECT, userContent.getTitle());
    	// The link carries the target's package as its origin, as built by the private
    	// getUserContentLink.
    	internalIntent.putExtra(Intent.EXTRA_TEXT, getUserContentLink(userContent,info));
    	// The image is fetched asynchronously; the callback receives the intent whether or not the
    	// fetch produced a URI.
    	userContentService.getUserContentImage(userContent, new UserContentService.UriCallback(){
			@Override
			public void call(Uri uri, Throwable error) {
				// A missing image leaves the intent as a text-only share; any fetch error is
				// passed along with the intent.
				if(uri != null)
					internalIntent.putExtra(Intent.EXTRA_STREAM, uri);
				callback.call(internalIntent, error);
			}
    	});
    }

	@TargetApi(Build.VERSION_CODES.DONUT)
	private void setShareIntentType(final Intent internalIntent, String packageName) {
		if("com.whatsapp".equals(packageName)) internalIntent.setType("image/*");
		else internalIntent.setType("text/plain");
	}
    
    /*
     * Tracks the result of a share/like interaction
     */
    public void postInteraction(final Activity activity, final int requestCode, final Boolean success) {
	    // REQUEST_CODE_ANDROID_SHARE and any unknown code fall to default, where only
	    // lastUserContent is cleared.
	    switch (requestCode){
		// Each Facebook path passes its own origin label, which postFacebookShare uses in tracking
		// and to decide whether to prompt for login.
		case REQUEST_CODE_FACEBOOK_SHARE_INTENT:
			postFacebookShare(activity, success, "Intent");
			break;
		case REQUEST_CODE_FACEBOOK_SHARE_WEB:
			postFacebookShare(activity, success, "Web");
			break;
		case REQUEST_CODE_FACEBOOK_SHARE_SDK:
			postFacebookShare(activity, success, "Sdk");
			break;
		case REQUEST_CODE_ALL_SHARE:
			trackingService.event("Sharing", "All Share");
			break;
		case REQUEST_CODE_WHATSAPP_SHARE:
			trackingService.event("Sharing", "Whatsapp Share");
			break;
		default:
			break;
	    }
	    // Cleared after every result, and only after postFacebookShare has read it, so a cancelled
	    // share can still post the right content.
	    lastUserContent = null;
    }
    
    public void postFacebookShare(final Activity activity, Boolean success, String origin){
    	// Only an explicit false counts as a cancel; null is treated as a successful share. On
    	// cancel, the backend share is still posted when publish permissions exist and
    	// lastUserContent is set.
    	if(success != null && !success.booleanValue()) {
        	trackingService.event("Sharing", "Cancel FB Share", origin);
        	if(authenticationService.hasPublishPermissions() 
        		&& lastUserContent != null
        		){
        		winkalShare(lastUserContent);
        	}
        } else {
        	// Success is tracked with the current category, strategy and timeline label, not with
        	// the origin.
        	trackingService.event("Sharing", "FB Share", getTrackingLabel());
        	// Only the SDK path prompts for login, and only for a logged-out user with a live
        	// activity; Intent and Web results never prompt.
        	if(activity != null && !authenticationService.isLogged() && "Sdk".equals(origin)){
        		authenticationService.promptLogin(activity, "Force Post Share " + origin);
        	}
        }
    }
    
    /**
     * Tracks the like and queues a POST to the router's like URL for the content.
     */
    final void winkalLike(final UserContent content){
    	trackingService.event("Sharing", "WK Like", getTrackingLabel());
    	winkalInteraction(routerService.getLikeUrlFor(content));
    }
    
    /**
     * Tracks the share and queues a POST to the router's share URL; facebookLike and a cancelled
     * Facebook share with permissions both call it.
     */
    final void winkalShare(final UserContent content) {
    	trackingService.event("Sharing", "WK Share", getTrackingLabel());
    	winkalInteraction(routerService.getShareUrlFor(content));
    }
    
    /**
     * Sends one backend POST through the shared Volley queue; the outcome is only reported to
     * tracking and never reaches the caller.
     */
    private void winkalInteraction(String uri){
    	// The response is parsed as a plain Object; on success its text goes to tracking as a
    	// warning, on failure the Volley error goes to tracking.
    	CookiesGsonRequest<Object> request = new CookiesGsonRequest<Object>(Request.Method.POST, uri, OBJECT_TYPE, new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) { trackingService.publishWarn("GOT WINKAL INTERACTION", response.toString()); }
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				trackingService.publishError("Error on Interaction", error);
			}
		});
    	// Set before queuing, since the queue may dispatch the request on its network thread as
    	// soon as it is added.
    	request.setPreferencesService(preferencesService);
    	requestQueue.add(request);
    }
    
    @TargetApi(Build.VERSION_CODES.DONUT)
    private void createChooserDialog(final UserContentListActivity activity, final UserContent userContent){
        // Already sorted by preference and may include the synthetic Facebook row.
        List<ResolveInfo> shareIntentActivities = getShareIntentActivities();
		if(shareIntentActivities.size() > 0){
        	// With no targets nothing is shown; with exactly one, it is shared to directly and the
        	// dialog is skipped.
        	if(shareIntentActivities.size() == 1){
        		share(activity, userContent, shareIntentActivities.get(0));
        	}else{
                // The dialog lists targets in the sorted order of getShareIntentActivities.
                final Dialog dialog = new Dialog(activity);
                dialog.setTitle(R.string.share_dialog);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = ((ListView)dialog.findViewById(R.id.list));
        		final ResolveInfoListAdapter listAdapter = new ResolveInfoListAdapter(activity, shareIntentActivities);
				listView.setAdapter(listAdapter);
        		listView.setOnItemClickListener(new OnItemClickListener(){
        			@Override
        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        				ResolveInfo resolveInfo = listAdapter.getItem(position);
        				// Dismissing before sharing keeps the dialog from staying on screen behind
        				// the target app.
        				dialog.dismiss();
        				share(activity, userContent, resolveInfo);
        			}
        		});
        		dialog.show();
        	}
        }
    }

    /**
     * Starts progress, then either opens the Facebook web sharer for the synthetic row or builds
     * an explicit intent for the chosen activity.
     */
    public void share(final Activity activity, final UserContent userContent, ResolveInfo info){
    	uiLifecycleHelper.startProgress();
    	// The synthetic row has no real activity to start, so it must be caught before
    	// getShareIntent tries to target it.
    	if(customFakeFBPackage.equals(info.activityInfo.packageName))
			webFacebookShare(activity, userContent);
		else
			getShareIntent(userContent, info, new IntentCallback(){
				@Override
				public void call(final Intent intent, final Throwable error) {
					// Started with REQUEST_CODE_ANDROID_SHARE, whose result postInteraction
					// handles only by clearing lastUserContent.
					activity.startActivityForResult(intent, REQUEST_CODE_ANDROID_SHARE);
				}
			});
    }
    
    
    /**
     * Opens Facebook's public sharer page in a browser with the content link, using origin
     * "fbs_ad_web".
     */
    private void webFacebookShare(Activity activity, UserContent userContent){
		trackingService.event("Sharing", "FB", "Web");
		String webUrl = routerService.getWebappUrlFor(userContent, "fbs_ad_web");
		// Uri.encode escapes the link so characters such as '&' or '?' in it stay inside the u
		// parameter and don't split the sharer's query.
		Intent facebookShareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(webUrl)));
		activity.startActivityForResult(facebookShareIntent, REQUEST_CODE_FACEBOOK_SHARE_WEB);
    }
    
    
    /**
     * Builds an explicit WhatsApp send intent, switches it to an image type and starts it once the
     * image fetch finishes.
     */
    public void whatsappShare(final Activity activity, final UserContent userContent){

    	final Intent shareIntent = getShareIntent("com.whatsapp", userContent);
    	// Without WhatsApp there is no intent to start.
    	if(shareIntent == null) return;
    	setShareIntentType(shareIntent, "com.whatsapp");

    	final IntentCallback startCallback = new IntentCallback() {
			@Override
			public void call(Intent intent, Throwable error) {
				activity.startActivityForResult(shareIntent, REQUEST_CODE_WHATSAPP_SHARE);
			}
		};
		
    	// The intent is started whether or not the image arrived; without a URI WhatsApp receives
    	// only the text link.
    	userContentService.getUserContentImage(userContent, new UserContentService.UriCallback(){
			@Override
			public void call(Uri uri, Throwable error) {
				if(uri != null)
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startCallback.call(shareIntent, error);
			}});
    }
    
    /**
     * Queries the {@link ResolveInfo}s that can handle a plain text
     * share intent, sorted by preference.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
	final List<ResolveInfo> getShareIntentActivities() {
		// Only plain text senders are listed; image-only targets don't appear.
		final Intent internalIntent = new Intent(Intent.ACTION_SEND);
        internalIntent.setType("text/plain");
		
        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which are
        // the ones an implicit intent could start.
        final List<ResolveInfo> list = pm.queryIntentActivities(internalIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        
        // When the Facebook app is missing, a synthetic "Facebook" row is appended so the user can
        // still share to Facebook through the web sharer.
        if(!context.appIsInstalled("com.facebook.katana")){
        	// The synthetic row has no activity name, which is why the list adapter shows it
        	// without an icon.
        	ResolveInfo fb = new ResolveInfo();
        	fb.activityInfo = new ActivityInfo();
        	fb.activityInfo.packageName = customFakeFBPackage;
        	fb.nonLocalizedLabel = "Facebook";
        	fb.activityInfo.applicationInfo = new ApplicationInfo();
        	list.add(fb);
        }
        
    	try{
    		// Sorts by PREDEFINED_ORDER and then by label; if that throws, the error is tracked
    		// and the list is sorted by the system display name only.
    		Collections.sort(list, new ResolveInfoComparator(this, pm, PREDEFINED_ORDER));
    	}catch(Exception e){
    		trackingService.error("ShareResolveInfos", e);
            Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
    	}
        return list;
	}
    
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    final Intent createChooser(Activity activity, Intent baseIntent) {
    	List<Intent> targetedShareIntents = new ArrayList<Intent>();
    	List<ResolveInfo> resInfos = getShareIntentActivities();
    	// Only targets listed in PREDEFINED_ORDER are promoted into the chooser's initial intents;
    	// all others still appear through the base intent.
    	List<String> ordered = Arrays.asList(PREDEFINED_ORDER);
    	
    	for(ResolveInfo resInfo: resInfos){
    		String packageName = resInfo.activityInfo.packageName;
    		Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
        	targetedShareIntent.setType(baseIntent.getType());
        	targetedShareIntent.putExtras(baseIntent.getExtras());
        	targetedShareIntent.setPackage(packageName);
        	// Each promoted intent copies the base type and extras and is pinned to one package,
        	// so the chooser shows it as its own entry.
        	if(ordered.contains(packageName))
        		targetedShareIntents.add(targetedShareIntent);
    	}
    	
    	// The chooser is built around the untargeted base intent, which supplies the remaining
    	// targets.
    	Intent chooserIntent = Intent.createChooser(baseIntent, activity.getString(R.string.share_dialog));
    	// Passed as a Parcelable array because EXTRA_INITIAL_INTENTS expects one.
    	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
    	return chooserIntent;
    }

	public void checkFeedbackDialog(final Activity activity) {
    	int sessionCount = preferencesService.getSessionCount();
    	// Zero sessions are excluded because 0 % 5 is also 0; for example session 10 with feedback
    	// still wanted shows the dialog, while session 7 doesn't.
    	if(sessionCount > 0 && sessionCount % FEEDBACK_SESSION_FREQUENCY == 0 && preferencesService.getAskForFeedback()){
    		feedbackDialog(activity);	
    	}
	}

	private void feedbackDialog(final Activity activity) {
		trackingService.event("Misc", "Rate", "show");
		
		// The three buttons lead to rating, emailing feedback or declining; all three stop later
		// prompts, rate and feedback through their own calls.
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(activity.getText(R.string.rate_dialog));
		dialog.setContentView(R.layout.rate_dialog);
		((Button)dialog.findViewById(R.id.btn_positive)).setOnClickListener(new OnClickListener(){
			@Override public void onClick(View v) {
				trackingService.event("Misc", "Rate", "rate");
				dialog.dismiss();
				rate(activity);
			}});
		((Button)dialog.findViewById(R.id.btn_neutral)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				feedback(activity);
			}});
		((Button)dialog.findViewById(R.id.btn_negative)).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				trackingService.event("Misc", "Rate", "no");
				// Declining turns off future prompts, the same as after rating or sending
				// feedback.
				preferencesService.setAskForFeedback(false);
				dialog.dismiss();
			}});
		dialog.show();
	}
	
	/**
	 * Stops later feedback prompts before opening an email chooser addressed to the support
	 * address with a preset subject.
	 */
	final void feedback(final Activity activity){
		trackingService.event("Misc", "Rate", "feedback");
		// Cleared before the email app starts, so the prompt stays off even when no email client
		// is found.
		preferencesService.setAskForFeedback(false);

		Intent email = new Intent(Intent.ACTION_SEND);

	    // prompts email clients only
	    email.setType("message/rfc822");

	    // EXTRA_EMAIL takes an array of recipients; here it holds the single support address.
	    email.putExtra(Intent.EXTRA_EMAIL, new String[]{ activity.getString(R.string.supportEmail) });
	    email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.supportSubject));

	    try {
	      // the user can choose the email client
	      activity.startActivity(Intent.createChooser(email, activity.getString(R.string.email_dialog)));
	    } 
	    catch (android.content.ActivityNotFoundException ex) {
	      // Without any email client, the user only gets a short toast, and the feedback flag
	      // stays off.
	      Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	    }
	}
	
  @TargetApi(Build.VERSION_CODES.FROYO) 
  public void downloadImage(String fileName, Bitmap bitmap) {
  	// Writes into the shared public Pictures directory so the gallery and other apps can see the
  	// file.
  	File storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
  	// Spaces become hyphens in the saved name, for example "My Photo" is saved as "My-Photo.jpg".
  	String correctedFileName = fileName.replace(" ","-");
  	File localFolder = new File(storagePath, APP_DOWNLOAD_FOLDER);
	// The result of mkdirs is not used; the isDirectory check below covers both a folder that
	// already existed and one just created.
	localFolder.mkdirs();
	if(!localFolder.isDirectory()){
		context.getErrorService().onError(new IOException("Error creating folders in sdcard"), R.string.error_creating_folder);
		return;
	}
    
    // The file sits in the app folder and always gets a ".jpg" suffix.
    File file = new File(storagePath, APP_DOWNLOAD_FOLDER + "/" + correctedFileName + ".jpg");
    FileOutputStream outStream;
    try {
        // A FileNotFoundException from opening the file lands in the first catch below, with the
        // permissions message.
        outStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } finally {
            // Quality 100 is the highest JPEG setting, so the least detail is lost.
            outStream.close();
        }

        // The file is registered with the media store so it shows up among the device's images.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, file.getName());
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        
        // Also broadcasts a media scan for the same path.
        addImageToPictureGallery(file.getAbsolutePath());
        
    	trackingService.event("Sharing", "Download Image", getTrackingLabel());
        Toast.makeText(context, R.string.downloadingImage, Toast.LENGTH_LONG).show();
    } catch (FileNotFoundException e) {
		trackingService.error("DownloadFileNotFound");
    	Log.println(Log.ERROR, "DownloadFileNotFound", "Couldn't find or open file. Check permissions.");
    	context.getErrorService().onError(e, R.string.erroronDownload);
    } catch (IOException e) {
    	trackingService.error("DownloadIOError");
    	context.getErrorService().onError(e, R.string.erroronDownload);
    	Log.println(Log.ERROR, "DownloadIOError", "Error downloading. Check connection.");
    } catch (Exception e) {
    	context.getErrorService().onError(e, R.string.erroronDownload);
	}

    }
	
	/**
	 * Asks the media scanner to index the file at the given path through a broadcast.
	 */
	private void addImageToPictureGallery(String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Builds a label of the form category::strategy::timeline from the current data list, for
	 * example "news::top::day".
	 */
	private String getTrackingLabel(){
    	return userContentService.getDataList().getCategory() +
				"::" +
				userContentService.getDataList().getStrategy() +
				"::" +
				userContentService.getDataList().getTimeline();
    }

/**
 * copyToClipboard returns true when the text was placed on the clipboard and false when any
 * exception occurred.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public boolean copyToClipboard(Context context,final String rawText) {
    try{
        // Before Honeycomb only the older text clipboard exists, so the API level picks the
        // manager class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) 
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(rawText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the text itself.
            ClipData clip = ClipData.newPlainText(rawText, rawText);
            clipboard.setPrimaryClip(clip);
        }
    }catch(Exception e){
        return false;
    }

    return true;
} 
	
    /**
     * Completion callback for facebookLike; a null throwable means success.
     */
    public interface Callback {
        void call(Throwable throwable);
    }

    /**
     * Receives the built share intent together with any error from the image fetch.
     */
    interface IntentCallback {
        void call(Intent intent, Throwable error);
    }

    /** The share dialog's rows: each target's icon and label. */
    static class ResolveInfoListAdapter extends ArrayAdapter<ResolveInfo> {

        /**
         * Uses the platform activity list item layout, which has an icon and a text view.
         */
        ResolveInfoListAdapter(Context context, List<ResolveInfo> infos) {
            super(context, android.R.layout.activity_list_item, android.R.id.text1, infos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Bound here, not by ArrayAdapter: ResolveInfo.toString() throws for the Facebook web row.
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
            // Labels and icons are loaded through the PackageManager for each row as it is bound.
            PackageManager pm = getContext().getPackageManager();
            ResolveInfo info = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(info.loadLabel(pm));
            ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(info.activityInfo.name != null ? info.loadIcon(pm) : null);
            return view;
        }
    }

    /** Targets in the given order of packages first, the others after; then by label. */
    static class ResolveInfoComparator implements Comparator<ResolveInfo> {
        /**
         * Ranks targets by their index in the given package list and breaks ties by label.
         */
        private final PackageManager pm;
        private final List<String> order;

        ResolveInfoComparator(InteractionsService service, PackageManager pm, String[] order) {
            this.pm = pm;
            this.order = Arrays.asList(order);
        }

        private int rank(ResolveInfo info) {
            // Unlisted packages get the list size as rank; with the 12 predefined packages an
            // unknown one ranks 12 and sorts after all of them.
            int rank = order.indexOf(info.activityInfo.packageName);
            return rank < 0 ? order.size() : rank;
        }

        @Override
        public int compare(ResolveInfo a, ResolveInfo b) {
            // Subtracting the ranks is safe because ranks stay between 0 and the list size.
            int byRank = rank(a) - rank(b);
            // Labels are compared ignoring case, so "gmail" and "Gmail" sort together.
            return byRank != 0 ? byRank : a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString());
        }
    }

    /** Tracks which share targets the device has. */
    static class TrackShareIntentActivitiesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Sends one tracking event for each share target found, off the main thread.
         */
        private final InteractionsService service;

        TrackShareIntentActivitiesTask(InteractionsService service) {
            this.service = service;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list includes the synthetic Facebook row when the Facebook app is missing, so
            // its package is tracked too.
            for (ResolveInfo info : service.getShareIntentActivities())
                service.trackingService.event("Sharing", "Share-Target", info.activityInfo.packageName);
            return null;
        }
    }
}
