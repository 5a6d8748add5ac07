/*
 * Tests the settings screen inside the running app. Before each test a fresh local server starts
 * on a free port and MainActivity launches against it. The settings menu item is then clicked, and
 * the main looper is idled so navigation finishes before the SettingFragment is looked up; the
 * server stops after each test. Each test drives a preference the way the UI would, then checks
 * what was stored, the summary shown, the alarms scheduled or what the home screen displays.
 */
package app.selvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.selvevia.utils.TimePreference;

import com.sun.net.httpserver.HttpServer;

import helpers.AppUtils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import salatserver.SalatTimeServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HttpServer server;
    private MainActivity activity;
    private SettingFragment settings;

    @Before
    public void openSettings() throws Exception {
        server = SalatTimeServer.start(0);
        AppRun.pointAtServer(server);
        activity = AppRun.launch().get();
        shadowOf(activity).clickMenuItem(R.id.settingFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is the primary navigation fragment of the nav host's child
        // manager, not of the activity's own manager.
        settings = (SettingFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aChosenDistrictShowsOnTheHomeScreenWithItsTimes() throws Exception {
        ListPreference district = settings.findPreference("pref_key_district");
        // callChangeListener only runs the app's listener and reports whether it accepted the
        // value. setValue is what persists the value, as a real pick does both.
        assertTrue(district.callChangeListener("rajshahi"));
        district.setValue("rajshahi");

        activity.onSupportNavigateUp();
        AppRun.awaitLoaded(activity);

        assertEquals("আপনার জেলা: রাজশাহী", AppRun.text(activity, R.id.btnPlace));
        // The home screen records the district it last loaded under a separate key from the one
        // settings writes.
        assertEquals("rajshahi", AppRun.preferences().getString("pref_key_saved_district", null));
    }

    @Test
    public void aJamatTimePickedInTheDialogIsStoredAndSummarised() {
        TimePreference fajar = settings.findPreference("pref_key_local_fajar_jamat");
        // performClick opens the time dialog as a dialog fragment under AndroidX's fixed
        // preference-dialog tag. Idling commits that fragment so it can be found.
        fajar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment.TimePickerDialog dialog = (SettingFragment.TimePickerDialog) settings
                .getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        dialog.timePicker.setHour(5);
        dialog.timePicker.setMinute(20);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The value is stored as epoch milliseconds, so hour and minute are read back in the
        // default time zone. The summary uses the 12-hour form.
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(AppRun.preferences().getLong("pref_key_local_fajar_jamat", 0));
        assertEquals(5, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(20, stored.get(Calendar.MINUTE));
        assertEquals("5:20 AM", fajar.getSummary().toString());
    }

    @Test
    public void aJamatTimesDefaultIsStoredAndSummarisedWhenNoneIsStored() {
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        TimePreference jamat = new TimePreference(settings.getPreferenceManager().getContext());
        jamat.setKey("pref_key_local_fajar_jamat");
        jamat.setDefaultValue(eight.getTimeInMillis());
        // Clearing the key first lets the default apply when the preference is attached.
        AppRun.preferences().edit().remove("pref_key_local_fajar_jamat").apply();

        // Attaching the preference to the screen is enough to store the default and set the
        // summary, with no click.
        settings.getPreferenceScreen().addPreference(jamat);

        assertEquals(eight.getTimeInMillis(), AppRun.preferences().getLong("pref_key_local_fajar_jamat", 0));
        assertEquals("8:00 AM", jamat.getSummary().toString());
    }

    @Test
    public void aDelayOfZeroCancelsThatReminderAndOthersShowTheirDelay() {
        // One real alarm is scheduled an hour ahead and the alarm key gets a marker value, so that
        // both removals can be seen.
        AppUtils.scheduleNotification(activity, "FajarNotification", System.currentTimeMillis() + 3_600_000L);
        AppRun.preferences().edit().putLong("pref_key_fajar_alarm", 1L).apply();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        SeekBarPreference fajarDelay = settings.findPreference("pref_key_fajar_delay");
        // callChangeListener runs the app's delay listener without changing the stored delay. A
        // delay of 0 for Fajar is expected to cancel its alarm and drop its key.
        fajarDelay.callChangeListener(0);
        SeekBarPreference asarDelay = settings.findPreference("pref_key_asar_delay");
        asarDelay.callChangeListener(20);

        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(AppRun.preferences().contains("pref_key_fajar_alarm"));
        assertEquals("বন্ধ", fajarDelay.getSummary().toString());
        // Asar's summary shows the 20 minutes in Bengali digits.
        assertEquals("জামায়াতের ২০ মিনিট আগে", asarDelay.getSummary().toString());
    }

    @Test
    public void refusedNotificationsExplainAndOpenTheAppsSettings() {
        SwitchPreferenceCompat reminders = settings.findPreference("pref_key_salat_time_notification");
        reminders.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request code is read back so the result can be delivered to it. Started activities
        // are cleared so the check below sees only the settings screen.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(activity).clearNextStartedActivities();
        // Calling onRequestPermissionsResult directly simulates the user refusing.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows an explanation dialog. Its positive button opens this app's details
        // page in system settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:app.selvevia", started.getDataString());
    }
}
