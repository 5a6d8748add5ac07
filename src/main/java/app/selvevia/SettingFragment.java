/*
 * Builds the settings screen from the preferences XML and hooks its rows. A chosen district also
 * stores its display label, and switching salat notifications on asks for the notification
 * permission where it is needed. Each reminder-delay seek bar hands its new value to an
 * OperationListener for its mode. Time preferences open the nested TimePickerDialog, which shows
 * the stored time and saves the picked hour and minute as an instant.
 */
package app.selvevia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import app.selvevia.listeners.AppSettingsClickListener;
import app.selvevia.listeners.OperationListener;
import app.selvevia.utils.TimePreference;

import helpers.AppUtils;

import java.io.Serializable;
import java.util.Calendar;

import observers.ValueListener;

/**
 * The settings, stored in the "prefAppSettings" file that the rest of the app reads.
 */
public class SettingFragment extends PreferenceFragmentCompat {
    // The reminder delays in OperationListener's mode order: Fajar, Johar, Asar, Magreb, Isha.
    public static final String[] DELAY_KEYS = {"pref_key_fajar_delay", "pref_key_johar_delay",
            "pref_key_asar_delay", "pref_key_magreeb_delay", "pref_key_isha_delay"};

    /**
     * Registered in a field initializer so it exists before the fragment is created, as the
     * activity-result API requires; a denial shows a dialog whose button is handled by
     * AppSettingsClickListener.
     */
    public final ActivityResultLauncher<String> notificationPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (!granted) new AlertDialog.Builder(requireContext())
                        .setMessage(R.string.notification_permission_denied)
                        .setPositiveButton(R.string.open_app_settings, new AppSettingsClickListener(this))
                        .show();
            });

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come before setPreferencesFromResource, or the XML's defaults and values would be
        // stored in the default preferences file instead.
        getPreferenceManager().setSharedPreferencesName("prefAppSettings");
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // The home screen's district button shows the chosen entry's label.
        ListPreference district = findPreference("pref_key_district");
        district.setOnPreferenceChangeListener((preference, value) -> {
            // The label is the entry at the same index as the new value: if the value is the third
            // entry value, the third entry's text is saved.
            CharSequence label = district.getEntries()[district.findIndexOfValue((String) value)];
            getPreferenceManager().getSharedPreferences().edit()
                    .putString("pref_key_district_name", label.toString()).apply();
            return true;
        });

        findPreference("pref_key_salat_time_notification").setOnPreferenceChangeListener((preference, value) -> {
            // Asks only from Android 13 on, where this permission is granted at run time, and only
            // when switching on without it; returning true turns the switch on whatever the
            // answer.
            if ((Boolean) value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED)
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS);
            return true;
        });

        // The loop index is the listener's mode, so the order of DELAY_KEYS must match
        // OperationListener's modes.
        for (int mode = 0; mode < DELAY_KEYS.length; mode++) {
            SeekBarPreference seekBar = findPreference(DELAY_KEYS[mode]);
            ValueListener listener = new OperationListener(this, mode, seekBar);
            seekBar.setSummary(formatDelaySummary(seekBar.getValue()));
            seekBar.setOnPreferenceChangeListener((preference, value) -> {
                // The seek bar's Integer value goes on as a Serializable, and returning true lets
                // it be stored.
                listener.onValueChanged((Serializable) value);
                return true;
            });
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof TimePreference) {
            // The base class has no dialog for TimePreference, so this one is shown instead. It
            // gets the key under the "key" argument and this fragment as its target, which is how
            // PreferenceDialogFragmentCompat finds its preference.
            TimePickerDialog dialog = new TimePickerDialog();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            dialog.setArguments(args);
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
        } else super.onDisplayPreferenceDialog(preference);
    }

    /**
     * Forgets the instant last armed under this alarm key, so the next schedule arms it anew.
     */
    public void disableAlarmPreference(String key) {
        getPreferenceManager().getSharedPreferences().edit().remove(key).apply();
    }

    public static String formatDelaySummary(int delay) {
        // Example: a delay of 10 gives the text with 10 in Bengali digits, while 0 or less gives
        // the fixed off text, matching scheduleNotification, which then arms nothing.
        return delay > 0 ? AppUtils.toBengali("জামায়াতের " + delay + " মিনিট আগে") : "বন্ধ";
    }

    /**
     * The time picker of a TimePreference (layout preference_timepicker).
     */
    public static class TimePickerDialog extends PreferenceDialogFragmentCompat {
        public TimePicker timePicker;

        @Override
        protected void onBindDialogView(View view) {
            super.onBindDialogView(view);
            timePicker = view.findViewById(R.id.timePicker);
            Calendar calendar = Calendar.getInstance();
            // Only the hour and minute of the stored instant reach the picker; its date is
            // ignored.
            calendar.setTimeInMillis(((TimePreference) getPreference()).selectedMillis);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            if (!positiveResult) return;
            // Starting from now gives the saved instant today's date: picking 05:30 saves today at
            // 05:30:00.000 local time, whatever date was first stored.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            TimePreference preference = (TimePreference) getPreference();
            preference.persistMillis(calendar.getTimeInMillis());
            // Sets the summary the preference formats, so that its row is drawn again.
            preference.setSummary(preference.getSummary());
        }
    }
}
