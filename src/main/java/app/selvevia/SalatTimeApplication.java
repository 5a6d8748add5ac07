/*
 * The application object itself answers WorkManager's request for a configuration, using the
 * builder's defaults unchanged.
 */
package app.selvevia;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Starts WorkManager on its first use: the libraries' manifests, and with them WorkManager's
 * start-up provider, are not merged into the app's.
 */
public class SalatTimeApplication extends Application implements Configuration.Provider {
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
