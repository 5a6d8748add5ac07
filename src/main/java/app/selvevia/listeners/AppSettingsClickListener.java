/*
 * Dialog button handler that opens the system's app-details settings screen for this app. It
 * addresses the screen with a package: URI built from the hosting activity's package name. The
 * same screen opens whichever button was pressed.
 */
package app.selvevia.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.selvevia.SettingFragment;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final SettingFragment fragment;

    public AppSettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.requireActivity().getPackageName()));
        // A fragment that is not attached refuses the launch with IllegalStateException.
        fragment.startActivity(intent);
    }
}
