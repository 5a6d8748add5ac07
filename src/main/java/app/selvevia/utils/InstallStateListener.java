package app.selvevia.utils;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import core.InAppUpdateHandler;

/**
 * Forwards install-state updates to the handler. Any status other than the two handled below is
 * only logged.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public final InAppUpdateHandler host;

    public InstallStateListener(InAppUpdateHandler host) {
        this.host = host;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        InAppUpdateHandler host = this.host;
        int status = state.installStatus();
        // 11: update downloaded, 4: update installed
        if (status == 11) {
            host.onUpdateDownloaded();
        } else if (status == 4) {
            host.onUpdateInstalled();
        } else {
            Log.d(InAppUpdateHandler.class.getSimpleName(), "InstallStateUpdatedListener: state: " + status);
        }
    }
}
