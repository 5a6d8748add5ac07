/*
 * Runs when an alarm broadcast has been enqueued as work: it maps the "notificationFor" name to a
 * fixed title and message, clears the app's shown notifications, and posts one on the salat
 * channel if POST_NOTIFICATIONS is granted. If the salat-time preference is on, it then reads the
 * five stored jamat times and moves each to its next occurrence. It schedules an alarm through
 * AppUtils for any time that differs from the one last recorded in preferences. Those recorded
 * values are the state shared across runs that keeps the same alarm from being set twice, and
 * every path returns success.
 */
package app.selvevia.background.worker;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.selvevia.MainActivity;
import app.selvevia.R;
import app.selvevia.data.model.NotificationMsg;
import app.selvevia.utils.AndroidApiHelper;
import app.selvevia.utils.SharedPrefUtils;
import app.selvevia.utils.TimeUtils;

import helpers.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NotifierWorker extends Worker {

    /**
     * Kept for AppUtils.scheduleNotification; posting uses the application context instead.
     */
    public final Context context;
    /**
     * Wraps the app's shared preferences; both its raw preferences field and readLong are used
     * below for jamat times and last alarm stamps.
     */
    public final SharedPrefUtils preferences;

    public NotifierWorker(@NonNull Context context, @NonNull WorkerParameters
            params) {
        super(context, params);
        this.context = context;
        preferences = new SharedPrefUtils(context);
    }

    @Override
    public final ListenableWorker.Result doWork() {

        // Reading the raw map and checking instanceof turns a missing key or a non-string value
        // into null, which ends the run with success and no notification or rescheduling.
        Object notificationValue = getInputData().getKeyValueMap()
                .get("notificationFor");
        String notificationFor = notificationValue instanceof String ? (String) notificationValue : null;

        if (notificationFor == null) {
            return Result.success();
        }

        // Rejects blank names and the literal "null", e.g. "  null " trims to "null" and is
        // skipped; since everything else sits inside this block, such input also skips
        // rescheduling.
        if (notificationFor.length() > 0 && !"null".equals(notificationFor) &&
                !notificationFor.trim().isEmpty() && !"".equals(notificationFor.trim()) &&
                !"null".equals(notificationFor.trim())) {

            // Each known alarm name gets its own ID from 1 to 5, later used as the PendingIntent
            // request code; an unrecognised name leaves the message at NotificationMsg's defaults,
            // yet the rest of the method still runs.
            NotificationMsg msgFromSchedule = new NotificationMsg();

            if (notificationFor.equals("FajarNotification")) {

                msgFromSchedule.setID(1);
                msgFromSchedule.setTitle("ফজরের জামায়াত");
                msgFromSchedule.setMessage("আর মাত্র ১৫ মিনিট বাকি।");

            } else if (notificationFor.equals("JoharNotification")) {

                msgFromSchedule.setID(2);
                msgFromSchedule.setTitle("জহরের জামায়াত");
                msgFromSchedule.setMessage("আর মাত্র ১৫ মিনিট বাকি।");

            } else if (notificationFor.equals("AsarNotification")) {

                msgFromSchedule.setID(3);
                msgFromSchedule.setTitle("আসরের জামায়াত");
                msgFromSchedule.setMessage("আর মাত্র ১৫ মিনিট বাকি।");

            } else if (notificationFor.equals("MagreebNotification")) {

                msgFromSchedule.setID(4);
                msgFromSchedule.setTitle("মাগরিবের জামায়াত");
                msgFromSchedule.setMessage("আর মাত্র ১৫ মিনিট বাকি।");

            } else if (notificationFor.equals("IshaNotification")) {

                msgFromSchedule.setID(5);
                msgFromSchedule.setTitle("এশার জামায়াত");
                msgFromSchedule.setMessage("আর মাত্র ১৫ মিনিট বাকি।");
            }

            Log.d("NotifierWorker", "NotifierWorker :: " + notificationFor);

            NotificationManager mgr = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes every notification this app is showing, so a new jamat reminder replaces the
            // previous one instead of stacking.
            mgr.cancelAll();

            Context appContext = getApplicationContext();
            Notification notification;
            int notificationId = msgFromSchedule.getID();

            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
            // Channels exist only from API 26; re-creating an existing channel does not reset the
            // user's sound or importance choices, so doing it on every run is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndroidApiHelper.noOp();
                NotificationChannel channel = AndroidApiHelper.newNotificationChannel(
                        appContext.getString(R.string.notification_channel_salat_time));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Intent notificationIntent = new Intent(appContext, MainActivity.class);
            // The per-salat request code keeps the five tap intents distinct; FLAG_IMMUTABLE is
            // required for PendingIntents from API 31.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(appContext, notificationId,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // The builder targets this literal id, while the channel above is built from a string
            // resource by AndroidApiHelper; on API 26+ the two must name the same channel for the
            // notification to appear.
            final String channelId = "salat_time_notifications";
            // This bare Notification only supplies values to the builder chain below: when and
            // icon are set here, and every other field keeps its default zero or null.
            notification = new Notification();
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            final List<String> people = new ArrayList<>();

            notification.icon = R.drawable.ic_icon_status;
            int color = ContextCompat.getColor(appContext, R.color.colorPrimary);
            // Title and text are capped at 5120 characters, and null stays null; e.g. a
            // 6000-character message is cut to its first 5120.
            final CharSequence titleCs = msgFromSchedule.getTitle() != null && msgFromSchedule.getTitle().length() > 5120 ? msgFromSchedule
                    .getTitle().subSequence(0, 5120) : msgFromSchedule.getTitle();
            final CharSequence contentCs = msgFromSchedule.getMessage() != null && msgFromSchedule.getMessage()
                    .length() > 5120 ? msgFromSchedule.getMessage()
                    .subSequence(0, 5120) : msgFromSchedule.getMessage();
            // Without the runtime permission nothing is posted, but the rescheduling further down
            // still runs.
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                // The posted id comes from the message object's hashCode, not getID, so it is
                // independent of the PendingIntent request code.
                int id = msgFromSchedule.hashCode();
                // As these lists are created empty here, the action loop, person merge and
                // car-extension branch below add nothing to the notification.
                final ArrayList<Notification.Action> actions = new ArrayList<>();
                final ArrayList<Person> persons = new ArrayList<>();
                final ArrayList<Notification.Action> wearableActions = new ArrayList<>();
                final Bundle extras = new Bundle();
                Notification.Builder builder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    builder = AndroidApiHelper.newNotificationBuilder(appContext, channelId);

                } else {

                    builder = new Notification.Builder(appContext);
                }


                // Most setters copy fields of the bare Notification and so pass defaults such as
                // zero lights and no sound; only when, icon, title, text and tap intent carry real
                // values.
                builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing(
                                (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce(
                                (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0).setAutoCancel(
                                (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(
                                notification.defaults).setContentTitle(titleCs).setContentText(contentCs).setContentInfo(
                                null).setContentIntent(resultPendingIntent).setDeleteIntent(
                                notification.deleteIntent).setFullScreenIntent(null,
                                (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setLargeIcon(
                                (Bitmap) null).setNumber(0).setProgress(0, 0,
                                false);

                builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT);

                for (final Notification.Action action : actions) {

                    builder.addAction(action);
                }

                builder.setShowWhen(true);
                builder.setLocalOnly(false).setGroup(null).setGroupSummary(
                        false).setSortKey(null);

                builder.setCategory(null).setColor(color).setVisibility(
                        Notification.VISIBILITY_PRIVATE).setPublicVersion(null).setSound(
                        notification.sound, notification.audioAttributes);

                List<String> allPeople = people;
                // Below API 28 Person objects cannot be added, so their URIs are merged with the
                // people strings through a LinkedHashSet that drops duplicates in order, e.g. URIs
                // [a] and people [a, b] give [a, b].
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    List<String> personUris = new ArrayList<>(persons.size());
                    for (Person person : persons) {
                        personUris.add(person.getUri());
                    }
                    LinkedHashSet<String> joined = new LinkedHashSet<>(personUris);
                    joined.addAll(people);
                    allPeople = new ArrayList<>(joined);
                }

                if (allPeople != null && !allPeople.isEmpty()) {

                    for (String person : allPeople) {
                        builder.addPerson(person);
                    }
                }

                // Car extension bundle carrying the invisible actions
                Bundle builderExtras;
                // Actions are keyed "0", "1", and so on inside "invisible_actions"; one car bundle
                // goes into the builder extras and a separate copy into the local extras bundle.
                if (wearableActions.size() > 0) {
                    Bundle carExtras = new Bundle();
                    Bundle childBundle = carExtras.getBundle(
                            "android.car.EXTENSIONS");
                    childBundle = childBundle == null ? new Bundle() : childBundle;
                    Bundle carExtensionCopy = new Bundle(childBundle);

                    Bundle invisibleActions = new Bundle();
                    for (int i = 0; i < wearableActions.size(); i++) {
                        Notification.Action action = wearableActions.get(i);
                        Bundle actionBundle = new Bundle();
                        actionBundle.putCharSequence("title", action.title);
                        actionBundle.putParcelable("actionIntent", action.actionIntent);
                        invisibleActions.putBundle(Integer.toString(i), actionBundle);
                    }
                    childBundle.putBundle("invisible_actions", invisibleActions);
                    carExtensionCopy.putBundle("invisible_actions", invisibleActions);
                    carExtras.putBundle("android.car.EXTENSIONS", childBundle);
                    builderExtras = carExtras;
                    extras.putBundle("android.car.EXTENSIONS", carExtensionCopy);
                } else {
                    builderExtras = null;
                }

                builder.setExtras(builderExtras).setRemoteInputHistory((CharSequence[]) null);

                // From API 26 the channel decides sound, lights and vibration, so the
                // per-notification values are cleared; channelId is a non-empty literal, so this
                // clearing always happens on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AndroidApiHelper.withGroupAlertAll(AndroidApiHelper.withoutTimeout(AndroidApiHelper.withoutShortcutId(AndroidApiHelper.withoutSettingsText(AndroidApiHelper
                            .withoutBadgeIcon(builder)))));
                    if (!TextUtils.isEmpty(channelId)) {
                        builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                    }
                }

                // From API 28 Person objects are added directly instead of through the URI list
                // above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    for (Person person : persons) {
                        builder.addPerson(person);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setAllowSystemGeneratedContextualActions(true);
                    builder.setBubbleMetadata(null);
                }

                // A null tag means the notification is keyed by id alone.
                notificationManager.notify(null, id, builder.build());
            }

            // Runs whether or not a notification was posted; with this preference off, no further
            // alarms are set from here.
            if (preferences.preferences.getBoolean("pref_key_salat_time_notification", false)) {

                // Stored jamat times in epoch milliseconds; only their time of day matters below.
                long fajar = preferences.readLong("pref_key_local_fajar_jamat");
                long johar = preferences.readLong("pref_key_local_johar_jamat");
                long asar = preferences.readLong("pref_key_local_asar_jamat");
                long magreeb = preferences.readLong("pref_key_local_magreeb_jamat");
                long isha = preferences.readLong("pref_key_local_isha_jamat");

                // Formatting to a time string and parsing it back moves each stored time onto
                // today, whatever date it was saved with.
                String fajarStr = TimeUtils.toLocalDateTime(fajar).toLocalTime()
                        .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
                String joharStr = TimeUtils.toLocalDateTime(johar).toLocalTime()
                        .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
                String asarStr = TimeUtils.toLocalDateTime(asar).toLocalTime()
                        .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
                String magreebStr = TimeUtils.toLocalDateTime(magreeb).toLocalTime()
                        .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
                String ishaStr = TimeUtils.toLocalDateTime(isha).toLocalTime()
                        .toString(TimeUtils.TIME_FORMATTER).toUpperCase();

                // A time already reached rolls to tomorrow, e.g. jamat 05:10 with now 06:00 gives
                // tomorrow 05:10; exactly 05:10 rolls too, because the test is >=.
                long lFajar = TimeUtils.parseTodayMillis(fajarStr);
                if (System.currentTimeMillis() >= lFajar) {
                    lFajar = TimeUtils.parseTomorrowMillis(fajarStr);
                }

                long lJohar = TimeUtils.parseTodayMillis(joharStr);
                if (System.currentTimeMillis() >= lJohar) {
                    lJohar = TimeUtils.parseTomorrowMillis(joharStr);
                }

                long lAsar = TimeUtils.parseTodayMillis(asarStr);
                if (System.currentTimeMillis() >= lAsar) {
                    lAsar = TimeUtils.parseTomorrowMillis(asarStr);
                }

                long lMagreeb = TimeUtils.parseTodayMillis(magreebStr);
                if (System.currentTimeMillis() >= lMagreeb) {
                    lMagreeb = TimeUtils.parseTomorrowMillis(magreebStr);
                }

                long lIsha = TimeUtils.parseTodayMillis(ishaStr);
                if (System.currentTimeMillis() >= lIsha) {
                    lIsha = TimeUtils.parseTomorrowMillis(ishaStr);
                }

                // For each salat a zero stored jamat time means nothing to schedule, and a next
                // time equal to the recorded alarm, as when the worker runs twice for the same
                // occurrence, is skipped; otherwise the new time is recorded before the alarm is
                // set.
                long lastFajar = preferences.readLong("pref_key_fajar_alarm");
                long lastJohar = preferences.readLong("pref_key_johar_alarm");
                long lastAsar = preferences.readLong("pref_key_asar_alarm");
                long lastMagreeb = preferences.readLong("pref_key_magreb_alarm");
                long lastIsha = preferences.readLong("pref_key_isha_alarm");
                /**
                 * Do scheduling.
                 */

                if (Math.abs(fajar) > 0L && lastFajar != lFajar) {
                    Log.d("NotificationSchedule",
                            "Initialized for FajarNotification");
                    preferences.preferences.edit().putLong("pref_key_fajar_alarm",
                            lFajar).apply();
                    AppUtils.scheduleNotification(context,
                            "FajarNotification", lFajar);
                } else {
                    Log.d("NotificationSchedule",
                            "We already scheduled.");
                }

                // Same pattern as Fajar for each remaining salat, except that a skipped case logs
                // nothing.
                if (Math.abs(johar) > 0L && lastJohar != lJohar) {
                    Log.d("NotificationSchedule",
                            "Initialized for JoharNotification");
                    preferences.preferences.edit().putLong("pref_key_johar_alarm",
                            lJohar).apply();
                    AppUtils.scheduleNotification(context,
                            "JoharNotification", lJohar);
                }

                if (Math.abs(asar) > 0L && lastAsar != lAsar) {
                    Log.d("NotificationSchedule",
                            "Initialized for AsarNotification");
                    preferences.preferences.edit().putLong("pref_key_asar_alarm", lAsar).apply();
                    AppUtils.scheduleNotification(context,
                            "AsarNotification", lAsar);
                }

                if (Math.abs(magreeb) > 0L && lastMagreeb != lMagreeb) {
                    Log.d("NotificationSchedule",
                            "Initialized for MagreebNotification");
                    preferences.preferences.edit().putLong("pref_key_magreb_alarm",
                            lMagreeb).apply();
                    AppUtils.scheduleNotification(context,
                            "MagreebNotification", lMagreeb);
                }

                if (Math.abs(isha) > 0L && lastIsha != lIsha) {
                    Log.d("NotificationSchedule",
                            "Initialized for IshaNotification");
                    preferences.preferences.edit().putLong("pref_key_isha_alarm",
                            lIsha).apply();
                    AppUtils.scheduleNotification(context,
                            "IshaNotification", lIsha);
                }

            }
        }

        // Returned on every path, including bad input and missing permission, so WorkManager never
        // retries this work.
        return Result.success();

    }
}
