/*
 * Holds the activity most recently registered through onCreate or onResume, together with a
 * foreground flag. onPause clears the flag, and onDestroy clears both, but only for the held
 * activity. The progress dialog is always built on the held activity and is skipped when none is
 * held. Activity results for share request codes go to the interactions service; all other results
 * go to the Facebook helper.
 */
package com.obvatia.winkal.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.obvatia.winkal.android.facebook.FacebookHelper;
import com.obvatia.winkal.android.services.InteractionsService;

/**
 * Keeps track of the current foreground activity and shows a progress dialog on it.
 */
public class UiLifecycleHelper{
    /**
     * True from onCreate or onResume until onPause or onDestroy; appIsOnForeground reports this
     * value.
     */
    private boolean onForeground;
    private ProgressDialog progress;
    private Activity activity;
    private final Application application;
    private FacebookHelper facebookHelper;

    public UiLifecycleHelper(Application application, FacebookHelper facebookHelper) {
        this.application = application;
        this.facebookHelper = facebookHelper;
    }

    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.onForeground = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any pending dialog is dismissed before the result is routed. Share codes are posted with
        // the held activity and a null third argument.
        stopProgress();
        switch (requestCode) {
            case InteractionsService.REQUEST_CODE_ALL_SHARE:
            case InteractionsService.REQUEST_CODE_FACEBOOK_SHARE_INTENT:
            case InteractionsService.REQUEST_CODE_FACEBOOK_SHARE_WEB:
                application.getInteractionsService().postInteraction(activity, requestCode, null);
                break;
            default:
                facebookHelper.onActivityResult(activity, requestCode, resultCode, data);
                break;
        }
    }

    public void onResume(Activity activity) {
        this.onForeground = true;
        this.activity = activity;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Only the activity the helper holds is released; a destroyed activity that another one has
     * already replaced changes nothing.
     */
    public void onDestroy(Activity activity) {
        if (this.activity != activity) return;
        stopProgress();
        this.activity = null;
        this.onForeground = false;
    }

    public void onPause() {
        this.onForeground = false;
    }

    public void startProgress(){
        startProgress(R.string.loading);
    }

    public void startProgress(int stringId
    ){
        // With no held activity, nothing is shown and no error is raised.
        if (activity != null) {
            synchronized (this) {
                // A new dialog is created only when none is showing, so repeated calls do not
                // stack dialogs.
                if(progress == null || !progress.isShowing()){
                    progress = new ProgressDialog(activity, 0);
                    progress.setMessage(activity.getString(stringId));
                    progress.show();
                }
            }
        }
    }

    public void stopProgress(){
        if(progress != null){
            synchronized (this) {
                progress.cancel();
                // Setting the field to null makes the next startProgress build a fresh dialog.
                progress = null;
            }
        }
    }

    public boolean appIsOnForeground() {
        return onForeground;
    }

    public Activity getActivity() {
        return activity;
    }
}
