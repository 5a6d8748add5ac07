package app.selvevia.utils;

import android.util.Log;

import com.google.android.play.core.install.zza;

import core.InAppUpdateHandler;

/**
 * Forwards install-state updates to the handler. Any status other than the two handled below is
 * only logged.
 */
public final class InstallStateListener implements v3.b_2 {
    public final InAppUpdateHandler host;

    public InstallStateListener(InAppUpdateHandler host) {
        this.host = host;
    }

    public final void a(zza state) {
        InAppUpdateHandler host = this.host;
        int status = state.a;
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
