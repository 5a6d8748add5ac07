/*
 * Alarm helpers; a cancel matches the armed alarm because AppUtils.notificationIntent rebuilds an
 * equal PendingIntent from the same salat name.
 */
package utils;

import android.app.AlarmManager;
import android.content.Context;

import helpers.AppUtils;

public abstract class CommonUtils {

    /**
     * Cancels the alarm that AppUtils.scheduleNotification armed for this salat.
     */
    public static void cancelNotification(Context context, String name) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .cancel(AppUtils.notificationIntent(context, name));
    }
}
