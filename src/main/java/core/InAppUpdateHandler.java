/*
 * The constructor registers the install-state listener before asking for update info, so a
 * download it starts is observed from the beginning. InstallStateListener is given this handler;
 * onUpdateDownloaded finishes the install and onUpdateInstalled drops the registration. The
 * activity passed in hosts Play's update flow and gets its result under UPDATE_REQUEST_CODE.
 */
package core;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import app.selvevia.utils.InstallStateListener;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Offers Play's flexible in-app update: asks for update info, starts the download when an update
 * is available and allowed, installs it once downloaded, and stops listening once installed.
 */
public final class InAppUpdateHandler {
    public static final int UPDATE_REQUEST_CODE = 1001;
    public final AppUpdateManager appUpdateManager;
    public final InstallStateListener listener = new InstallStateListener(this);

    public InAppUpdateHandler(Activity activity, AppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
        appUpdateManager.registerListener(listener);
        // Runs asynchronously, after the constructor has returned; only success is handled, so a
        // failed query offers nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(info, activity,
                            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(InAppUpdateHandler.class.getSimpleName(), "Update flow failed to start", e);
                }
            }
        });
    }

    public void onUpdateDownloaded() {
        // For a flexible update, this installs the downloaded update and restarts the app.
        appUpdateManager.completeUpdate();
    }

    public void onUpdateInstalled() {
        appUpdateManager.unregisterListener(listener);
    }
}
