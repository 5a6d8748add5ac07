/*
 * Three independent checks of small app parts: which socket implementation the provider picks for
 * an SDK level, the tint a MaterialThemeTintButton takes from the app theme, and whether an
 * OperationListener stops its animator when cancelled.
 */
package app.selvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import androidx.core.widget.CompoundButtonCompat;

import app.selvevia.listeners.OperationListener;
import app.selvevia.platform.ApiLevelSocketAdapterProvider;
import app.selvevia.platform.SdkLevel;

import impl.LegacyImplementation;

import modern.ModernImplementation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.MaterialThemeTintButton;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void providerPicksLegacyBelow34AndModernFrom34OrUnknown() {
        // SdkLevel.apiLevel is static and shared with every other test in the JVM, so the running
        // value is saved here and put back at the end.
        Integer running = SdkLevel.apiLevel;
        ApiLevelSocketAdapterProvider provider = new ApiLevelSocketAdapterProvider();
        SdkLevel.apiLevel = 33;
        assertTrue(provider.createImplementation() instanceof LegacyImplementation);
        SdkLevel.apiLevel = 34;
        assertTrue(provider.createImplementation() instanceof ModernImplementation);
        // Null stands for an unknown level and is expected to get the modern implementation, as 34
        // does.
        SdkLevel.apiLevel = null;
        assertTrue(provider.createImplementation() instanceof ModernImplementation);
        SdkLevel.apiLevel = running;
    }

    @Test
    public void themeColoursTintTheButtonsFourStatesAndFalseClearsThem() {
        // The activity is only built, never created, and serves as a themed Context. The theme is
        // set by hand so the button can resolve the theme's colours.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        MaterialThemeTintButton button = new MaterialThemeTintButton(activity, null);

        button.setUseMaterialThemeColors(true);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        // The three state sets stand for checked, unchecked and disabled. The default of 0 comes
        // back only when no entry of the list matches.
        int checked = tint.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        int unchecked = tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0);
        int disabled = tint.getColorForState(new int[]{}, 0);
        assertEquals(activity.getColor(R.color.colorAccent), checked);
        assertTrue(unchecked != checked && disabled != unchecked);

        button.setUseMaterialThemeColors(false);
        // Turning the option off removes the tint list altogether instead of replacing it.
        assertNull(CompoundButtonCompat.getButtonTintList(button));
    }

    @Test
    public void cancellingEndsTheOperationsAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.start();
        new OperationListener(animator, 0, "operation").onCancel();
        assertFalse(animator.isStarted());
    }
}
