/*
 * Listener object that either ends an animator when a cancellation signal fires, or reacts to a
 * delay preference change for one of five alarm slots. In the value role the mode picks the slot.
 * A delay of zero or less turns that slot's alarm preference off and cancels its notification, and
 * then the seek bar summary is redrawn from the new delay.
 */
package app.selvevia.listeners;

import android.animation.Animator;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import app.selvevia.SettingFragment;

import java.io.Serializable;

import androidx.core.os.CancellationSignal;

import observers.ValueListener;

import utils.CommonUtils;

/**
 * One class with two roles. onCancel expects an Animator target and a fragment operation payload, while
 * onValueChanged expects a SettingFragment target and a SeekBarPreference payload. Any other types
 * fail with ClassCastException.
 */
public final class OperationListener implements CancellationSignal.OnCancelListener, ValueListener {
    public final Object target, payload;
    /**
     * Only onValueChanged reads mode. Values 0 to 3 select the first four alarm keys, and any
     * other value, negative ones included, falls to the isha slot.
     */
    public final int mode;

    public OperationListener(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * end() moves the animator straight to its final values and runs its end listeners, so the
     * animated views are left in their end state.
     */
    @Override
    public void onCancel() {
        // The fragment library keeps its operation type package-private, so the payload is only
        // logged.
        ((Animator) target).end();
        // The message is built only when verbose logging is enabled for this tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Animator from operation " + payload + " has been canceled.");
    }

    @Override
    public void onValueChanged(Serializable it) {
        final Preference mySeekBar;
        int delay;
        switch (mode) {
            case 0:
                SettingFragment fragment = (SettingFragment) target;
                mySeekBar = (SeekBarPreference) payload;
                // The new value must be a boxed Integer. A null fails with NullPointerException on
                // unboxing, and any other Serializable type fails the cast.
                delay = (Integer) it;
                // Example: a delay of 0 disables pref_key_fajar_alarm and cancels
                // FajarNotification before the summary is set, while a delay of 5 only updates the
                // summary.
                if (delay <= 0) {
                    fragment.disableAlarmPreference("pref_key_fajar_alarm");
                    CommonUtils.cancelNotification(fragment.requireContext(), "FajarNotification");
                }
                // Runs for every delay, zero and negative included, so the summary is refreshed
                // whatever the value.
                mySeekBar.setSummary(SettingFragment.formatDelaySummary(delay));
                break;
            // Cases 1 to 3 and the default repeat case 0 with only the preference key and
            // notification tag changed, so each key must stay paired with its own tag.
            case 1:
                fragment = (SettingFragment) target;
                mySeekBar = (SeekBarPreference) payload;
                delay = (Integer) it;
                if (delay <= 0) {
                    fragment.disableAlarmPreference("pref_key_johar_alarm");
                    CommonUtils.cancelNotification(fragment.requireContext(), "JoharNotification");
                }
                mySeekBar.setSummary(SettingFragment.formatDelaySummary(delay));
                break;
            case 2:
                fragment = (SettingFragment) target;
                mySeekBar = (SeekBarPreference) payload;
                delay = (Integer) it;
                if (delay <= 0) {
                    fragment.disableAlarmPreference("pref_key_asar_alarm");
                    CommonUtils.cancelNotification(fragment.requireContext(), "AsarNotification");
                }
                mySeekBar.setSummary(SettingFragment.formatDelaySummary(delay));
                break;
            case 3:
                fragment = (SettingFragment) target;
                mySeekBar = (SeekBarPreference) payload;
                delay = (Integer) it;
                if (delay <= 0) {
                    fragment.disableAlarmPreference("pref_key_magreb_alarm");
                    CommonUtils.cancelNotification(fragment.requireContext(), "MagreebNotification");
                }
                mySeekBar.setSummary(SettingFragment.formatDelaySummary(delay));
                break;
            default:
                fragment = (SettingFragment) target;
                mySeekBar = (SeekBarPreference) payload;
                delay = (Integer) it;
                if (delay <= 0) {
                    fragment.disableAlarmPreference("pref_key_isha_alarm");
                    CommonUtils.cancelNotification(fragment.requireContext(), "IshaNotification");
                }
                mySeekBar.setSummary(SettingFragment.formatDelaySummary(delay));
        }
    }
}
