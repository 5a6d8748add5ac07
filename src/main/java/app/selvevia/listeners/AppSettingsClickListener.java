package app.selvevia.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentHostCallback;

import app.selvevia.SettingFragment;

import compat.ActivityLauncher;

/**
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package.
 */
public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment fragment;

    public AppSettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.L().getPackageName()));
        // A null host means the fragment is not attached, so the launch is refused with
        // IllegalStateException.
        FragmentHostCallback host = fragment.u;
        if (host == null)
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        ActivityLauncher.startActivity(host.d, intent, null);
    }
}
