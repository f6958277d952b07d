/*
 * Decides from the stored ClientConfig and the installed version code whether to show
 * UpdateActivity, and reports the outcome through a jdeferred promise. checkUpdate resolves at
 * once with true when no update is due. Otherwise it keeps the Deferred and starts the activity,
 * and the promise only settles after the host activity forwards its result to onActivityResult.
 * The promise is only ever resolved with true and never rejected.
 */
package com.obvatia.android.services;

import android.app.Activity;
import android.content.Intent;

import com.obvatia.android.activities.UpdateActivity;
import com.obvatia.android.entities.ClientConfig;
import com.obvatia.android.entities.ClientConfig.Update;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class UpdateService {

    /**
     * Request code that ties onActivityResult back to the screen started here.
     */
    private static final int UPDATE_DISPLAY_ACTIVITY = 1547;

    public static final String MANDATORY_KEY = "skipEnabled";
    public static final String TITLE_KEY = "title";
    public static final String TEXT_KEY = "description";
    private PreferencesService preferencesService;
    /**
     * Pending promise for the update screen currently shown; null when none is pending.
     */
    private Deferred<Boolean, Throwable, Void> deferredUpdate;

    public UpdateService(PreferencesService preferencesService) {
        this.preferencesService = preferencesService;
    }

    public Promise<Boolean, Throwable, Void> checkUpdate(Activity activity) {
        Deferred<Boolean, Throwable, Void> deferred = new DeferredObject<>();
        if (shouldUpdate()) {
            deferredUpdate = deferred;
            startUpdateActivity(activity);
        }else{
            deferred.resolve(true);
        }
        return deferred.promise();
    }

    private void startUpdateActivity(Activity activity){
        Intent intent = new Intent(activity, UpdateActivity.class);
        // Assumes a config with an update exists, which shouldUpdate has checked on both call
        // paths.
        Update update = preferencesService.getClientConfig().getUpdate();
        boolean mandatory = isMandatory(update);
        intent.putExtra(MANDATORY_KEY, mandatory);
        intent.putExtra(TITLE_KEY, update.getTitle());
        intent.putExtra(TEXT_KEY, mandatory?update.getMandatoryText():update.getText());
        activity.startActivityForResult(intent, UPDATE_DISPLAY_ACTIVITY);
    }

    public boolean isMandatory(Update update){
        int version = preferencesService.getVersionCode();
        // Example: a required version of 43 and an installed version of 42 gives true, while 42
        // gives false.
        return update.getVersionRequiredUpdate() > version;
    }

    public boolean shouldUpdate(){
        ClientConfig clientConfig = preferencesService.getClientConfig();
        int version = preferencesService.getVersionCode();

        // The optional version decides whether to prompt at all; isMandatory compares the required
        // version separately.
        return null != clientConfig && null != clientConfig.getUpdate() &&
            clientConfig.getUpdate().getVersionOptionalUpdate() > version;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(null != deferredUpdate && UPDATE_DISPLAY_ACTIVITY == requestCode){
            if (resultCode == Activity.RESULT_CANCELED){
                // Canceling closes the host activity and leaves the promise pending.
                activity.finish();
            } else if (resultCode != UpdateActivity.RESULT_LATER && shouldUpdate()){
                // the update is still due, so the update screen is shown again
                startUpdateActivity(activity);
            } else {
                // RESULT_LATER, or any result once no update is due any more, resolves the promise
                // with true and clears it.
                deferredUpdate.resolve(true);
                deferredUpdate = null;
            }
        }
    }

}
