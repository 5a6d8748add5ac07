/*
 * Static helpers for views, reminder alarms and Bengali digits. scheduleNotification and
 * CommonUtils.cancelNotification both build their PendingIntent through notificationIntent, so a
 * cancel finds the alarm that a schedule armed.
 */
package helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.selvevia.background.receiver.NotifyReceiver;

import java.util.Locale;

public abstract class AppUtils {

    public static View findViewById(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Arms the alarm that reaches NotifyReceiver with the salat's name, the salat's delay in minutes
     * (its seek bar, 15 when never set) before the jamat instant. A later call for the same name
     * replaces the pending alarm; a delay of 0 or less arms nothing.
     */
    public static void scheduleNotification(Context context, String name, long millis) {
        // The key is derived from the name: "FajarNotification" loses "Notification", is
        // lower-cased and becomes "pref_key_fajar_delay", one of SettingFragment.DELAY_KEYS.
        int delay = context.getSharedPreferences("prefAppSettings", Context.MODE_PRIVATE)
                .getInt("pref_key_" + name.replace("Notification", "").toLowerCase(Locale.ROOT) + "_delay", 15);
        if (delay <= 0) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With a delay of 15 the alarm fires at millis minus 900000 ms; the long literal keeps the
        // product from overflowing int.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis - delay * 60_000L,
                notificationIntent(context, name));
    }

    /**
     * The broadcast of one salat's alarm; the name is its action, so each salat has its own.
     */
    public static PendingIntent notificationIntent(Context context, String name) {
        Intent intent = new Intent(context, NotifyReceiver.class).setAction(name).putExtra("notificationFor", name);
        // All these intents share request code 0, so only the action tells them apart;
        // FLAG_UPDATE_CURRENT refreshes the extra of an existing match.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Replaces each ASCII digit with the Bengali digit of the same value.
     */
    public static String toBengali(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            // For example, '7' is 7 above '0' and so becomes the character 7 above U+09E6; other
            // characters are kept.
            if (c >= '0' && c <= '9') builder.setCharAt(i, (char) ('\u09e6' + c - '0'));
        }
        return builder.toString();
    }
}
