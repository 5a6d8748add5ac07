/*
 * Check box that can tint its button with colors taken from the current theme. The tint list is
 * built on first use and cached, pairing each enabled/checked combination with a theme color
 * blended over the surface color. Turning the option on applies the cached list, and turning it
 * off clears the tint.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.selvevia.R;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

public final class MaterialThemeTintButton extends AppCompatCheckBox {
    /**
     * Order matters, because ColorStateList uses the first row that matches. Each row pairs by
     * index with an entry of the colors array built below, and a negative attribute means that
     * state must be absent.
     */
    public static final int[][] colorStates = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    public boolean useMaterialThemeColors;
    public android.content.res.ColorStateList themeTintList;

    public MaterialThemeTintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int checkedColorPrimary = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Alpha 1 gives the activated color unblended when enabled and checked. Enabled and
            // unchecked uses on-surface at 0.54, and both disabled rows use 0.38.
            int[] colorStateList = new int[]{
                    MaterialColors.layer(colorSurface, checkedColorPrimary, 1f),
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.54f),
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.38f),
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.38f)
            };
            themeTintList = new ColorStateList(colorStates, colorStateList);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the theme tint on attach only when it was requested and no tint list is set
        // now. The cached list is not rebuilt, so the colors from its first build are kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
