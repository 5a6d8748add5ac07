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
     * Holds the last value passed to persistMillis. The summary is formatted from it.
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
        if (z()) {
            // The bitwise complement never equals millis, so the write still happens when no
            // stored value is read back.
            long fallback = ~millis;
            if (millis != (z() ? e.b().getLong(o, fallback) : fallback)) {
                SharedPreferences.Editor editor = e.a();
                editor.putLong(o, millis);
                A(editor);
            }
        }
    }

    @Override
    public final int B() {
        return R.layout.preference_timepicker;
    }

    @Override
    public final Object q(TypedArray a, int i) {
        // The default is today at 08:00 in the device time zone. Seconds and milliseconds keep the
        // current time's values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public final void t(Object millis) {
        long value;
        // A null default becomes 0. Any non-Long value throws ClassCastException on the cast.
        if (millis == null) value = 0;
        else value = (long) millis;
        if (z()) {
            value = selectedMillis;
            if (z()) value = e.b().getLong(o, value);
        }
        persistMillis(value);
    }

    @Override
    public final CharSequence h() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedMillis);
        return DateFormat.getTimeFormat(d)
                .format(calendar.getTime()).toUpperCase();
    }
}
