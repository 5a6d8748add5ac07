/*
 * Reads the platform's API level once, when the class is loaded.
 */
package app.selvevia.platform;

import android.os.Build;

public final class SdkLevel {
    /**
     * The running platform's API level, or null where it is unknown.
     */
    public static Integer apiLevel = Build.VERSION.SDK_INT > 0 ? Build.VERSION.SDK_INT : null;
}
