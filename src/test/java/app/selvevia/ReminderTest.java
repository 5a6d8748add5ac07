/*
 * Tests the reminder chain from stored jamat times to posted notifications. Launching the app arms
 * an alarm for each prayer, the alarm reaches NotifyReceiver, and NotifierWorker posts the
 * notification and arms the next alarm. setUp switches reminders on and stamps lastRunDate with
 * the current time, so launching fetches nothing from a server. Alarms and notifications are read
 * back through Robolectric's shadow managers.
 */
package app.selvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.selvevia.background.receiver.NotifyReceiver;
import app.selvevia.background.worker.NotifierWorker;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fetched already today, so no server is called.
        AppRun.preferences().edit().putBoolean("pref_key_salat_time_notification", true)
                .putLong("lastRunDate", System.currentTimeMillis()).apply();
    }

    /** The next instant, today's or else tomorrow's, of the time of day hours from now, to the minute. */
    private static Calendar jamat(int hoursFromNow) {
        // At 22:30 with 2 hours, adding gives 00:30 tomorrow. The date lines pull that back to
        // 00:30 today, which has passed, so 00:30 tomorrow is returned. At 10:15 with -2 the
        // result is 08:15 tomorrow.
        Calendar jamat = Calendar.getInstance();
        jamat.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        jamat.set(Calendar.SECOND, 0);
        jamat.set(Calendar.MILLISECOND, 0);
        // Putting back today's year and day keeps only the time of day from the shift, even when
        // the shift crossed midnight.
        jamat.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        jamat.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        if (jamat.getTimeInMillis() <= System.currentTimeMillis()) jamat.add(Calendar.DAY_OF_YEAR, 1);
        return jamat;
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void resumingArmsFajrsAlarmAndFiringItPostsTheReminder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Calendar fajar = jamat(2);
        AppRun.preferences().edit().putLong("pref_key_local_fajar_jamat", fajar.getTimeInMillis()).apply();

        AppRun.launch();

        long armed = AppRun.preferences().getLong("pref_key_fajar_alarm", 0);
        assertEquals(fajar.getTimeInMillis(), armed);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The stored alarm key holds the jamat instant itself, while the alarm fires 15 minutes,
        // or 900000 ms, earlier.
        assertEquals(armed - 15 * 60_000L, alarm.getTriggerAtMs());
        alarm.operation.send();
        // The app's own WorkManager runs the worker on its threads.
        for (int i = 0; i < 200 && posted().isEmpty(); i++) {
            // Waits up to 200 rounds of 25 ms, about five seconds, and idles the main looper each
            // round so that work handed back to the main thread can run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, posted().size());
        assertEquals("ফজরের জামায়াত", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void withoutPermissionNothingIsPostedButTheNextAlarmIsArmed() {
        // With a synchronous executor the worker runs inside the handling of the broadcast, so the
        // checks below need no polling.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The time is two hours ago, so its next occurrence is normally tomorrow's.
        Calendar fajar = jamat(-2);
        // The alarm that fires was armed for the occurrence before the next one.
        AppRun.preferences().edit().putLong("pref_key_local_fajar_jamat", fajar.getTimeInMillis())
                .putLong("pref_key_fajar_alarm", fajar.getTimeInMillis() - 86_400_000L).apply();

        app.sendBroadcast(new Intent(app, NotifyReceiver.class)
                .putExtra("notificationFor", "FajarNotification"));
        shadowOf(Looper.getMainLooper()).idle();

        // Without the permission nothing is posted. The alarm key still moves one day ahead to the
        // next occurrence, and a new alarm is set 15 minutes before it.
        assertTrue(posted().isEmpty());
        assertEquals(fajar.getTimeInMillis(), AppRun.preferences().getLong("pref_key_fajar_alarm", 0));
        assertEquals(fajar.getTimeInMillis() - 15 * 60_000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void anUnchangedInstantOrADelayOfZeroArmsNothing() throws Exception {
        // Johar shares Fajar's instant but has a delay of 0. Fajar's alarm key already equals the
        // instant, so neither prayer should schedule anything.
        Calendar fajar = jamat(2);
        AppRun.preferences().edit().putLong("pref_key_local_fajar_jamat", fajar.getTimeInMillis())
                .putLong("pref_key_local_johar_jamat", fajar.getTimeInMillis())
                .putLong("pref_key_fajar_alarm", fajar.getTimeInMillis())
                .putInt("pref_key_johar_delay", 0).apply();

        AppRun.launch();

        assertNull(alarms.getNextScheduledAlarm());
        // With a delay of 0 the instant is still recorded under the alarm key, even though no
        // alarm exists.
        assertEquals(fajar.getTimeInMillis(), AppRun.preferences().getLong("pref_key_johar_alarm", 0));
    }

    private void work(String name) {
        // Runs the worker directly on this thread with only the notification name as input. Its
        // result is ignored, and the tests look at the posted notifications instead.
        NotifierWorker worker = TestWorkerBuilder.from((Context) app, NotifierWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putString("notificationFor", name).build()).build();
        worker.doWork();
    }

    @Test
    public void blankOrNullNamesPostNothingAndAnUnknownNamePostsTheDefaults() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The literal "null", blanks and a padded "null" all count as no name.
        work("null");
        work("  ");
        work(" null ");
        assertTrue(posted().isEmpty());

        work("DuhaNotification");

        assertEquals(1, posted().size());
        // An unknown name still posts one notification, but without a title.
        assertNull(posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
