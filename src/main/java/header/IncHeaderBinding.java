/*
 * Carries the header's place button and its date, sunrise, sunset and today text views as final
 * fields fixed at construction.
 */
package header;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the inc_header layout that SalatTimeFragment fills.
 */
public final class IncHeaderBinding {
    /**
     * Its text names the stored district, which HomeScreenTest checks.
     */
    public final MaterialButton btnPlace;
    /**
     * HomeScreenTest reads tvToday, tvBanglaDate, tvHijriDate and tvSunrise as Bengali text.
     */
    public final TextView tvBanglaDate, tvHijriDate, tvSunrise, tvSunset, tvToday;

    public IncHeaderBinding(RelativeLayout root, MaterialButton btnPlace, FrameLayout sunriseSunset,
            TextView tvBanglaDate, TextView tvGregorianDate, TextView tvHijriDate, TextView tvSunrise,
            TextView tvSunset, TextView tvToday) {
        this.btnPlace = btnPlace;
        this.tvBanglaDate = tvBanglaDate;
        this.tvHijriDate = tvHijriDate;
        this.tvSunrise = tvSunrise;
        this.tvSunset = tvSunset;
        this.tvToday = tvToday;
    }
}
