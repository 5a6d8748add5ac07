/*
 * A dialog preference that keeps a time of day as epoch milliseconds. selectedMillis is the
 * in-memory copy that the summary displays, and persistMillis keeps it in step with the stored
 * value. The preference framework calls onGetDefaultValue first and then onSetInitialValue, which
 * chooses between the default and the stored value.
 */
package app.selvevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import app.selvevia.R;

public class TimePreference extends DialogPreference {

    /**
     * Set only through persistMillis. Until then it is 0, so the summary shows the local time at
     * the epoch.
     */
    public long selectedMillis;


    public TimePreference(Context context) {
        this(context, null);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    // Keeps the value and writes it to the preferences when it differs from the stored one
    public final void persistMillis(long millis) {
        selectedMillis = millis;
        if (shouldPersist()) {
            // The bitwise NOT always differs from millis. For example, ~5 is -6. So a missing key
            // reads back as a different value and forces the first write.
            long fallback = ~millis;
            if (millis != (shouldPersist() ? getSharedPreferences().getLong(getKey(), fallback) : fallback)) {
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.putLong(getKey(), millis);
                editor.apply();
            }
        }
    }

    @Override
    public final int getDialogLayoutResource() {
        return R.layout.preference_timepicker;
    }

    @Override
    protected final Object onGetDefaultValue(TypedArray a, int index) {
        // Only the hour and minute are set, so the result is today at 08:00. The current seconds
        // and milliseconds are kept in it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected final void onSetInitialValue(Object millis) {
        long value;
        // A missing default becomes 0. A stored value, when there is one, then replaces it before
        // persistMillis runs.
        if (millis == null) value = 0;
        else value = (long) millis;
        if (shouldPersist()) value = getSharedPreferences().getLong(getKey(), value);
        persistMillis(value);
    }

    @Override
    public final CharSequence getSummary() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedMillis);
        // The format follows the device's 12 or 24 hour setting. The result is uppercased, so any
        // AM/PM text appears in capitals.
        return DateFormat.getTimeFormat(getContext())
                .format(calendar.getTime()).toUpperCase();
    }
}
