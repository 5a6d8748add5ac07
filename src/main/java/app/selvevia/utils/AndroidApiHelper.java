/*
 * Wraps single Android platform calls in static methods so callers can reach them through one
 * class. The notification builder helpers return the builder they were given so calls can be
 * chained. The JobInfo, receiver, configuration and canvas helpers return nothing. Several of the
 * wrapped platform methods exist only on newer API levels, so callers must check the device
 * version before using them.
 */
package app.selvevia.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.selvevia.background.receiver.NotifyReceiver;

public abstract class AndroidApiHelper {
    public static Notification.Builder newNotificationBuilder(Context ctx, String channelId) {
        return new Notification.Builder(ctx, channelId);
    }

    /**
     * Passes 0 as the timeout to the platform method.
     */
    public static Notification.Builder withoutTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder withoutSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder withoutShortcutId(Notification.Builder builder) {

        return builder.setShortcutId(null);
    }

    public static Notification.Builder withoutBadgeIcon(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * Every channel made here has the same fixed id, and only the visible name comes from the
     * caller.
     */
    public static NotificationChannel newNotificationChannel(String name) {
        return new NotificationChannel("salat_time_notifications", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void withGroupAlertAll(Notification.Builder original) {
        original.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void registerExportedReceiver(Context ctx, NotifyReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from outside the app reach the receiver.
        ctx.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Writes the raw value straight into the configuration without checking it.
     */
    public static void setColorMode(Configuration overrideConfig, int value) {
        overrideConfig.colorMode = value;
    }

    public static void withStorageNotLow(JobInfo.Builder jb, boolean required) {
        jb.setRequiresStorageNotLow(required);
    }

    public static void withBatteryNotLow(JobInfo.Builder jb, boolean required) {
        jb.setRequiresBatteryNotLow(required);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    /**
     * Deliberately does nothing.
     */
    public static void noOp() {
    }
}
