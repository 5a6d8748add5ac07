/*
 * Passes Play Core install-state updates to an InAppUpdateHandler. The DOWNLOADED and INSTALLED
 * statuses each call their matching host method. Every other status is only logged, under the
 * handler's class name as the tag.
 */
package app.selvevia.utils;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import core.InAppUpdateHandler;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final InAppUpdateHandler host;

    public InstallStateListener(InAppUpdateHandler host) {
        this.host = host;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // Reads the status once, then compares it against the InstallStatus constants. A status
        // that is neither downloaded nor installed, such as a pending or failed one, does not
        // reach the host.
        int status = state.installStatus();
        if (status == InstallStatus.DOWNLOADED) {
            host.onUpdateDownloaded();
        } else if (status == InstallStatus.INSTALLED) {
            host.onUpdateInstalled();
        } else {
            Log.d(InAppUpdateHandler.class.getSimpleName(), "InstallStateUpdatedListener: state: " + status);
        }
    }
}
