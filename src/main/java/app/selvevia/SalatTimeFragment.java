/*
 * Shows a day's prayer-time list under a header with a Gregorian date, a Hijri date and a date
 * built from the banglaMonth table, and schedules one notification per prayer. onCreateView builds
 * the view bindings by hand and creates the SharedPrefUtils wrapper. onViewCreated and onResume
 * read both, so they depend on that order. On each resume the fragment starts a network fetch when
 * the selected district changed or the last refresh fell on another calendar day; otherwise it
 * calls refreshSelveVia to fill the list from the in-memory or persisted table. The lastRunDate
 * and per-prayer alarm preferences carry state between resumes and decide whether a fetch or a
 * reschedule happens.
 */
package app.selvevia;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SalatTimeAdapter;
import app.selvevia.data.model.SalatTime;
import app.selvevia.data.model.SalatTimeTable;
import app.selvevia.utils.MonthNameMap;
import app.selvevia.utils.SharedPrefUtils;
import app.selvevia.utils.TimeUtils;

import com.google.android.material.button.MaterialButton;

import databinding.FragmentSalatTimeBinding;

import header.IncHeaderBinding;

import helpers.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.selvevia.listeners.NavigationClickListener;
import app.selvevia.listeners.SalatTimeResponseCallback;

import loader.LoaderBinding;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import network.RequestInterceptor;
import network.RetrofitClient;
import network.SalatTimeApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.OkHttpClient;

public class SalatTimeFragment extends Fragment {
    /**
     * Built in onCreateView and set to null in onDestroyView. Every view access in this class goes
     * through it, so it is usable only between those two callbacks.
     */
    public FragmentSalatTimeBinding binding;
    /**
     * Set at the start of each onResume. refreshSelveVia stores its time as lastRunDate when it
     * shows the in-memory table, so calling that branch before any resume throws
     * NullPointerException.
     */
    public Date currentDate;
    /**
     * Created only in onCreateView from requireContext(). Holds the preferences used for the
     * district, the date adjustment, the alarms and the cached table.
     */
    public SharedPrefUtils prefs;
    /**
     * This class only reads it. While it is null, refreshSelveVia falls back to
     * prefs.loadSalatTimeTable(), and lastRunDate is updated only when this field is non-null.
     */
    public SalatTimeTable salatTimeTable;
    /**
     * Replaced by an empty instance on each onResume, so rows placed on an earlier adapter are
     * discarded.
     */
    public SalatTimeAdapter adapter;

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Chooses between a network fetch and a local refresh. Then, if notifications are enabled, it
     * works out each prayer's next jamat instant and schedules only the ones whose target changed
     * since the last stored alarm.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // A fresh, empty adapter is attached on every resume. Rows appear only after
        // refreshSelveVia or the network callback fills it.
        adapter = new SalatTimeAdapter(getContext(), new ArrayList<>());
        binding.rvSalatTime.setAdapter(adapter);

        // Both keys share the same default, so when neither key is set the district comparison
        // alone never starts a fetch.
        String district = prefs.preferences.getString("pref_key_district", "dhaka");
        String saved_district = prefs.preferences.getString("pref_key_saved_district", "dhaka");
        currentDate = Calendar.getInstance().getTime();
        // refreshSelveVia writes lastRunDate when it displays the in-memory table.
        Date lastRunDate = new Date(prefs.readLong("lastRunDate"));
        // Check if the current date and lastRunDate are the same day
        Calendar current = Calendar.getInstance();
        current.setTime(currentDate);
        Calendar lastRun = Calendar.getInstance();
        lastRun.setTime(lastRunDate);
        // True whenever year, month or day differ. Example: a last run at 23:50 on 31 January and
        // a resume at 00:05 on 1 February differ in month, so a fetch happens after only 15
        // minutes. A last run at 10:00 and a resume at 22:00 on the same day give false.
        boolean completedOneDay = !(current.get(Calendar.YEAR) == lastRun.get(Calendar.YEAR)
                && current.get(Calendar.MONTH) == lastRun.get(Calendar.MONTH)
                && current.get(Calendar.DAY_OF_MONTH) == lastRun.get(Calendar.DAY_OF_MONTH));

        // The non-short-circuit | evaluates both operands; both are plain booleans, so the result
        // is the same as with ||. The screen is filled from local data only when the district is
        // unchanged and the last refresh was today.
        if (!district.equals(saved_district) | completedOneDay) {
            // The loading overlay stays visible until something hides it; refreshSelveVia hides it
            // as its first step.
            binding.incLoader.rlLoading.setVisibility(View.VISIBLE);

            // Same key and default as district above, so this holds the same value.
            String selectedRequest = prefs.preferences.getString("pref_key_district", "dhaka");
            // Build the shared Retrofit client on first use
            if (RetrofitClient.retrofit == null) {
                RequestInterceptor interceptor = new RequestInterceptor();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                // Connect and write operations time out after 10 seconds, reads after 30.
                clientBuilder.connectTimeout(10L, unit);
                clientBuilder.writeTimeout(10L, unit);
                clientBuilder.readTimeout(30L, unit);
                clientBuilder.interceptors().add(interceptor);
                // The client is built only while RetrofitClient.retrofit is null, so
                // pref_key_base_url is read only at that moment; changing the preference later
                // does not affect the existing client. Retrofit consults converters in the order
                // they were added, so the scalars converter handles String and primitive bodies
                // before Gson handles the rest.
                RetrofitClient.retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                        .baseUrl(prefs.preferences.getString("pref_key_base_url", "https://api.example/selvevia/api/v2/"))
                        .addConverterFactory(GsonConverterFactory.create()).client(clientBuilder.build()).build();
            }
            // The request is enqueued asynchronously and this method continues at once. The
            // callback receives this fragment and the requested district key.
            RetrofitClient.retrofit.create(SalatTimeApi.class) //
                    .fetchSelveVia(selectedRequest) //
                    .enqueue(new SalatTimeResponseCallback(this, selectedRequest));
        } else refreshSelveVia();

        // Scheduling runs on every resume whether or not a fetch started. It uses the jamat times
        // already stored in prefs, not the ones being fetched.
        if (prefs.preferences.getBoolean("pref_key_salat_time_notification", false)) {
            long fajarJamat = prefs.readLong("pref_key_local_fajar_jamat");
            long joharJamat = prefs.readLong("pref_key_local_johar_jamat");
            long asarJamat = prefs.readLong("pref_key_local_asar_jamat");
            long magreebJamat = prefs.readLong("pref_key_local_magreeb_jamat");
            long ishaJamat = prefs.readLong("pref_key_local_isha_jamat");

            // Each stored millis value is reduced to its time of day and formatted, which drops
            // the date it was stored for. The uppercase text is then turned back into an instant
            // by TimeUtils.
            String fajarString = TimeUtils.toLocalDateTime(fajarJamat).toLocalTime() //
                    .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
            String joharString = TimeUtils.toLocalDateTime(joharJamat).toLocalTime() //
                    .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
            String asarString = TimeUtils.toLocalDateTime(asarJamat).toLocalTime() //
                    .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
            String magreebString = TimeUtils.toLocalDateTime(magreebJamat).toLocalTime() //
                    .toString(TimeUtils.TIME_FORMATTER).toUpperCase();
            String ishaString = TimeUtils.toLocalDateTime(ishaJamat).toLocalTime() //
                    .toString(TimeUtils.TIME_FORMATTER).toUpperCase();

            long foundToday = TimeUtils.parseTodayMillis(fajarString);
            // When today's instant for that clock time is now or already past, the target moves to
            // the same time tomorrow. Example: a 05:15 jamat checked at 07:00 yields tomorrow
            // 05:15; checked at 04:00 it yields today 05:15.
            long fajarMillis = System.currentTimeMillis() >= foundToday
                    ? TimeUtils.parseTomorrowMillis(fajarString) : foundToday;
            foundToday = TimeUtils.parseTodayMillis(joharString);
            long joharMillis = System.currentTimeMillis() >= foundToday
                    ? TimeUtils.parseTomorrowMillis(joharString) : foundToday;
            foundToday = TimeUtils.parseTodayMillis(asarString);
            long asarMillis = System.currentTimeMillis() >= foundToday
                    ? TimeUtils.parseTomorrowMillis(asarString) : foundToday;
            foundToday = TimeUtils.parseTodayMillis(magreebString);
            long magreebMillis = System.currentTimeMillis() >= foundToday
                    ? TimeUtils.parseTomorrowMillis(magreebString) : foundToday;
            foundToday = TimeUtils.parseTodayMillis(ishaString);
            long ishaMillis = System.currentTimeMillis() >= foundToday
                    ? TimeUtils.parseTomorrowMillis(ishaString) : foundToday;

            // The last scheduled instant per prayer. Comparing against it keeps each resume from
            // scheduling the same alarm again.
            long fajarAlarm = prefs.readLong("pref_key_fajar_alarm");
            long joharAlarm = prefs.readLong("pref_key_johar_alarm");
            long asarAlarm = prefs.readLong("pref_key_asar_alarm");
            long magreebAlarm = prefs.readLong("pref_key_magreb_alarm");
            long ishaAlarm = prefs.readLong("pref_key_isha_alarm");

            // A stored jamat value of 0 is skipped, and so is a target equal to the stored alarm.
            // The new alarm time is written before scheduling. Only this first branch logs when it
            // skips.
            if (Math.abs(fajarJamat) > 0 && fajarAlarm != fajarMillis) {
                Log.d("NotificationSchedule", "Initialized for FajarNotification");
                prefs.preferences.edit().putLong("pref_key_fajar_alarm", fajarMillis).apply();
                AppUtils.scheduleNotification(requireContext(), "FajarNotification", fajarMillis);
            } else Log.d("NotificationSchedule", "We already scheduled.");

            if (Math.abs(joharJamat) > 0 && joharAlarm != joharMillis) {
                Log.d("NotificationSchedule", "Initialized for JoharNotification");
                prefs.preferences.edit().putLong("pref_key_johar_alarm", joharMillis).apply();
                AppUtils.scheduleNotification(requireContext(), "JoharNotification", joharMillis);
            }

            if (Math.abs(asarJamat) > 0 && asarAlarm != asarMillis) {
                Log.d("NotificationSchedule", "Initialized for AsarNotification");
                prefs.preferences.edit().putLong("pref_key_asar_alarm", asarMillis).apply();
                AppUtils.scheduleNotification(requireContext(), "AsarNotification", asarMillis);
            }

            if (Math.abs(magreebJamat) > 0 && magreebAlarm != magreebMillis) {
                Log.d("NotificationSchedule", "Initialized for MagreebNotification");
                prefs.preferences.edit().putLong("pref_key_magreb_alarm", magreebMillis).apply();
                AppUtils.scheduleNotification(requireContext(), "MagreebNotification", magreebMillis);
            }

            if (Math.abs(ishaJamat) > 0 && ishaAlarm != ishaMillis) {
                Log.d("NotificationSchedule", "Initialized for IshaNotification");
                prefs.preferences.edit().putLong("pref_key_isha_alarm", ishaMillis).apply();
                AppUtils.scheduleNotification(requireContext(), "IshaNotification", ishaMillis);
            }
        }
    }

    /**
     * Fills the header with today's dates, the district button and the click handlers. It reads
     * binding and prefs, so it relies on onCreateView having run first.
     */
    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        // A grid with one column lays the rows out as a single vertical list.
        binding.rvSalatTime.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // Header date settings !
        /******************************* Start ***************************************************/
        LocalDate gregorianToday = new LocalDate();
        // Formatted with TimeUtils.DATE_FORMATTER and parsed again below with the English pattern
        // "MMMM d, yyyy", so the two patterns must agree or the parse fails.
        String activeGregorianDate = new LocalDate().toString(TimeUtils.DATE_FORMATTER);

        // Get the hijri date adjustment value preference
        int hijriDateAdjustment = Integer.parseInt(prefs.preferences.getString("pref_key_hijri_date_adjustment", "0"));
        // The current instant is moved into a 16-based-leap-year Islamic chronology in the default
        // time zone. The identity check only avoids building a new DateTime when that chronology
        // instance is already in use.
        DateTime hijriNow = new DateTime();
        IslamicChronology islamicChronology = IslamicChronology.getInstance(DateTimeZone.getDefault(), IslamicChronology.LEAP_YEAR_16_BASED);
        if (islamicChronology != hijriNow.getChronology()) {
            hijriNow = new DateTime(hijriNow.getMillis(), islamicChronology);
        }
        hijriNow.getChronology().dayOfMonth().getMaximumValue(hijriNow.getMillis());
        DateTime adjusted = hijriNow;
        long adjustedMillis;
        // The preference is stored as a string, and Integer.parseInt above throws
        // NumberFormatException if it is not an integer. A non-zero value adds that many whole
        // days in the Islamic chronology. Example: -1 on day 10 gives day 9, and +2 on a month's
        // last day crosses into the next month.
        if (hijriDateAdjustment != 0
                && (adjustedMillis = hijriNow.getChronology().days().add(hijriNow.getMillis(), hijriDateAdjustment)) != hijriNow.getMillis()) {
            adjusted = new DateTime(adjustedMillis, hijriNow.getChronology());
        }
        // Clamp the day to the month's last day when the month changed
        if (adjusted.getMonthOfYear() != hijriNow.getMonthOfYear()) {
            // Clamping runs only when the adjustment crossed a month boundary and the resulting
            // day exceeds the new month's maximum.
            int maxDay = adjusted.dayOfMonth().getMaximumValue();
            if (adjusted.getDayOfMonth() > maxDay) {
                long clampedMillis = adjusted.getChronology().dayOfMonth().set(adjusted.getMillis(), maxDay);
                if (clampedMillis != adjusted.getMillis()) {
                    adjusted = new DateTime(clampedMillis, adjusted.getChronology());
                }
            }
        }

        DateTimeFormatter alternateFormatter = DateTimeFormat.forPattern("dd").withChronology(IslamicChronology.getInstance(DateTimeZone.getDefault(), IslamicChronology.LEAP_YEAR_16_BASED));
        Locale bengali = Locale.forLanguageTag("bn");
        if (bengali != alternateFormatter.getLocale() && bengali != null) {
            bengali.equals(alternateFormatter.getLocale());
        }
        // Example: day 5, month 9, year 1445 gives "5 " plus MonthNameMap(0).get(9) plus ", 1445";
        // the result is passed through AppUtils.toBengali before display.
        String activeIslamicDate = adjusted.getDayOfMonth() + " "
                + new MonthNameMap(0).get(adjusted.getMonthOfYear()) + //
                ", " + adjusted.getYear();
        // Update the Date text
        String today = getString(R.string.today);
        // Joda treats a null locale as the default locale, so the English replaceAll calls below
        // match only when the default locale produces English day names.
        String dayName = gregorianToday.dayOfWeek().getAsText(null);
        DateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        Date date;
        try {
            // A parse failure is rethrown unchecked, so a mismatch between DATE_FORMATTER and this
            // pattern crashes view creation.
            date = format.parse(activeGregorianDate);
        } catch (ParseException e) {
            throw new RuntimeException("Invalid date format: " + activeGregorianDate, e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from zero, so 1 is added to give 1 to 12 for the MonthNameMap(1)
        // lookup.
        String gregorianMonth = (String) new MonthNameMap(1).get(calendar.get(Calendar.MONTH) + 1);
        String gregorianDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))
                .replace("0", "\u09e6").replace("1", "\u09e7").replace("2", "\u09e8")
                .replace("3", "\u09e9").replace("4", "\u09ea").replace("5", "\u09eb").replace("6", "\u09ec")
                .replace("7", "\u09ed").replace("8", "\u09ee").replace("9", "\u09ef");
        String gregorianYear = Integer.toString(calendar.get(Calendar.YEAR))
                .replace("0", "\u09e6").replace("1", "\u09e7").replace("2", "\u09e8")
                .replace("3", "\u09e9").replace("4", "\u09ea").replace("5", "\u09eb").replace("6", "\u09ec")
                .replace("7", "\u09ed").replace("8", "\u09ee").replace("9", "\u09ef");
        // R.string.today is used as a format string: it receives the converted day name first and
        // the day, month and year text second.
        String todayDate = String.format(today, dayName
                .replaceAll("Friday", "\u09b6\u09c1\u0995\u09cd\u09b0\u09ac\u09be\u09b0")
                .replaceAll("Saturday", "\u09b6\u09a8\u09bf\u09ac\u09be\u09b0")
                .replaceAll("Sunday", "\u09b0\u09ac\u09bf\u09ac\u09be\u09b0")
                .replaceAll("Monday", "\u09b8\u09cb\u09ae\u09ac\u09be\u09b0")
                .replaceAll("Tuesday", "\u09ae\u0999\u09cd\u0997\u09b2\u09ac\u09be\u09b0")
                .replaceAll("Wednesday", "\u09ac\u09c1\u09a7\u09ac\u09be\u09b0")
                .replaceAll("Thursday", "\u09ac\u09c3\u09b9\u09b8\u09cd\u09aa\u09a4\u09bf\u09ac\u09be\u09b0"),
                String.format("%s %s, %s", gregorianDay, gregorianMonth, gregorianYear));
        binding.incHeader.tvToday.setText(todayDate);
        binding.incHeader.tvHijriDate.setText(AppUtils.toBengali(activeIslamicDate));

        // Update Bangla Date
        String activeBanglaDate = null;
        String banglaMonth[] = {"\u09ac\u09c8\u09b6\u09be\u0996", "\u099c\u09cd\u09af\u09c8\u09b7\u09cd\u09a0",
                "\u0986\u09b7\u09be\u09a2\u09bc", "\u09b6\u09cd\u09b0\u09be\u09ac\u09a3", //
                "\u09ad\u09be\u09a6\u09cd\u09b0", "\u0986\u09b6\u09cd\u09ac\u09bf\u09a8",
                "\u0995\u09be\u09b0\u09cd\u09a4\u09bf\u0995", "\u0985\u0997\u09cd\u09b0\u09b9\u09be\u09af\u09bc\u09a3",
                "\u09aa\u09cc\u09b7", "\u09ae\u09be\u0998", "\u09ab\u09be\u09b2\u09cd\u0997\u09c1\u09a8",
                "\u099a\u09c8\u09a4\u09cd\u09b0"};
        // Taken from the same gregorianToday as the header, so this date and the Gregorian text
        // always describe the same day. For October and November, the cut-off day and the offsets
        // below change when curentYear is above 2019.
        int curentYear = gregorianToday.getYear();
        int month = gregorianToday.getMonthOfYear();
        int day = gregorianToday.getDayOfMonth();
        // Example: 20 May 2024 gives baseDate 593 and banglaYear 1431, while 10 April 2024 gives
        // 594 and 1430. The switch from 594 to 593 happens on 14 April.
        int baseDate = month < 4 ? 594 : month == 4 && day < 14 ? 594 : 593;
        int banglaYear = curentYear - baseDate;
        // Each Gregorian month is split at a cut-off day. Days before the cut-off are shifted
        // forward into one banglaMonth entry; days from the cut-off onward are counted from it in
        // the next entry. Example: 20 May is at or after the cut-off of 15, so 20 - 14 = 6 and the
        // text becomes "06 " + banglaMonth[1] + ", ". Locale.US keeps the zero-padded digits ASCII
        // whatever the default locale.
        if (month == 1 && day < 15)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 16) + " " + banglaMonth[8] + ", ";
        else if (month == 1)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 14) + " " + banglaMonth[9] + ", ";
        else if (month == 2 && day < 14)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 17) + " " + banglaMonth[9] + ", ";
        else if (month == 2)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 13) + " " + banglaMonth[10] + ", ";
        else if (month == 3 && day < 15)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 15) + " " + banglaMonth[10] + ", ";
        else if (month == 3)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 14) + " " + banglaMonth[11] + ", ";
        else if (month == 4 && day < 14)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 17) + " " + banglaMonth[11] + ", ";
        else if (month == 4)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 13) + " " + banglaMonth[0] + ", ";
        else if (month == 5 && day < 15)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 17) + " " + banglaMonth[0] + ", ";
        else if (month == 5)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 14) + " " + banglaMonth[1] + ", ";
        else if (month == 6 && day < 15)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 17) + " " + banglaMonth[1] + ", ";
        else if (month == 6)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 14) + " " + banglaMonth[2] + ", ";
        else if (month == 7 && day < 16)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 16) + " " + banglaMonth[2] + ", ";
        else if (month == 7)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 15) + " " + banglaMonth[3] + ", ";
        else if (month == 8 && day < 16)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 16) + " " + banglaMonth[3] + ", ";
        else if (month == 8)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 15) + " " + banglaMonth[4] + ", ";
        else if (month == 9 && day < 16)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 16) + " " + banglaMonth[4] + ", ";
        else if (month == 9)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 15) + " " + banglaMonth[5] + ", ";
        else if (month == 10 && day < (curentYear > 2019 ? 17 : 16))
            activeBanglaDate = String.format(Locale.US, "%02d", day + 15) + " " + banglaMonth[5] + ", ";
        else if (month == 10)
            activeBanglaDate = String.format(Locale.US, "%02d", day - (curentYear > 2019 ? 16 : 15))
                    + " " + banglaMonth[6] + ", ";
        else if (month == 11 && day < 16)
            activeBanglaDate = String.format(Locale.US, "%02d", day + (curentYear > 2019 ? 15 : 16))
                    + " " + banglaMonth[6] + ", ";
        else if (month == 11)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 15) + " " + banglaMonth[7] + ", ";
        else if (month == 12 && day < 16)
            activeBanglaDate = String.format(Locale.US, "%02d", day + 15) + " " + banglaMonth[7] + ", ";
        else if (month == 12)
            activeBanglaDate = String.format(Locale.US, "%02d", day - 15) + " " + banglaMonth[8] + ", ";
        // Appends the year worked out above. Example: "06 " + banglaMonth[1] + ", 1431" for 20 May
        // 2024.
        if (activeBanglaDate != null)
            activeBanglaDate += String.valueOf(banglaYear);
        else activeBanglaDate = "Bangla Date Parsing Error!";
        binding.incHeader.tvBanglaDate.setText(AppUtils.toBengali(activeBanglaDate));
        /******************************* End ***************************************************/

        binding.incHeader.btnPlace.setText(String.format( //
                getString(R.string.your_district), prefs.preferences.getString( //
                        "pref_key_district_name", "\u09a2\u09be\u0995\u09be")));
        // The button shows pref_key_district_name inside R.string.your_district.
        // NavigationClickListener is given this fragment and 0 here, and 1 for the no-data overlay
        // below.
        binding.incHeader.btnPlace.setOnClickListener( //
                new NavigationClickListener(this, 0));

        binding.incLoader.rlNoData.setOnClickListener( //
                new NavigationClickListener(this, 1));
    }

    /**
     * Prefers the in-memory salatTimeTable over the table persisted in prefs. With neither
     * available, the no-data view is shown. The loading and no-data views are hidden first in
     * every branch.
     */
    public final void refreshSelveVia() {
        // Both overlays are hidden before any data check, so the no-data view ends up visible only
        // when the final branch turns it on again.
        binding.incLoader.rlLoading.setVisibility(View.GONE);
        binding.incLoader.rlNoData.setVisibility(View.GONE);
        // The persisted table is loaded on every call, even when the in-memory table is the one
        // used.
        SalatTimeTable selveVia = prefs.loadSalatTimeTable();
        if (salatTimeTable != null) {
            ArrayList<SalatTime> salatTimeList = new ArrayList<>();
            // Nine rows are built in a fixed order. The first row shows "---" as its start. That
            // row, the row starting at getIshaStart and the row starting at getTahajjudStart all
            // take their end from getTahajjudEnd.
            salatTimeList.add(new SalatTime("\u09b8\u09c1\u09ac\u09b9\u09c7 \u099b\u09be\u09a6\u09bf\u0995\u09cd\u0995 \u0993 \u09b8\u09be\u09b9\u09b0\u09c0", "---", salatTimeTable.getTahajjudEnd()));
            salatTimeList.add(new SalatTime("\u09ab\u099c\u09b0", salatTimeTable.getFajarStart(), salatTimeTable.getFajarEnd()));
            salatTimeList.add(new SalatTime("\u0987\u09b6\u09b0\u09be\u0995", salatTimeTable.getIshrakStart(), salatTimeTable.getIshrakEnd()));
            salatTimeList.add(new SalatTime("\u099a\u09be\u09b6\u09a4", salatTimeTable.getChashtStart(), salatTimeTable.getChashtEnd()));
            salatTimeList.add(new SalatTime("\u09af\u09cb\u09b9\u09b0", salatTimeTable.getJoharStart(), salatTimeTable.getJoharEnd()));
            salatTimeList.add(new SalatTime("\u0986\u099b\u09b0", salatTimeTable.getAsarStart(), salatTimeTable.getAsarEnd()));
            salatTimeList.add(new SalatTime("\u09ae\u09be\u0997\u09b0\u09bf\u09ac \u0993 \u0987\u09ab\u09a4\u09be\u09b0", salatTimeTable.getMagreebStart(), salatTimeTable.getMagreebEnd()));
            salatTimeList.add(new SalatTime("\u0987\u09b6\u09be", salatTimeTable.getIshaStart(), salatTimeTable.getTahajjudEnd()));
            salatTimeList.add(new SalatTime("\u09a4\u09be\u09b9\u09be\u099c\u09cd\u099c\u09c1\u09a6", salatTimeTable.getTahajjudStart(), salatTimeTable.getTahajjudEnd()));

            binding.incHeader.tvSunrise.setText(String.format( //
                    getString(R.string.sunrise_at), salatTimeTable.getSunrise()));
            binding.incHeader.tvSunset.setText(String.format( //
                    getString(R.string.sunset_at), salatTimeTable.getSunset()));

            // Rows go to the adapter attached in the most recent onResume.
            adapter.setItems(salatTimeList);

            // Remember the day the times were last refreshed
            prefs.preferences.edit().putLong("lastRunDate", currentDate.getTime()).apply();
        } else if (selveVia != null) {
            // Same row layout as the branch above, built from the persisted table; the two lists
            // have to be changed together to stay identical.
            ArrayList<SalatTime> salatTimeList = new ArrayList<>();
            salatTimeList.add(new SalatTime("\u09b8\u09c1\u09ac\u09b9\u09c7 \u099b\u09be\u09a6\u09bf\u0995\u09cd\u0995 \u0993 \u09b8\u09be\u09b9\u09b0\u09c0", "---", selveVia.getTahajjudEnd()));
            salatTimeList.add(new SalatTime("\u09ab\u099c\u09b0", selveVia.getFajarStart(), selveVia.getFajarEnd()));
            salatTimeList.add(new SalatTime("\u0987\u09b6\u09b0\u09be\u0995", selveVia.getIshrakStart(), selveVia.getIshrakEnd()));
            salatTimeList.add(new SalatTime("\u099a\u09be\u09b6\u09a4", selveVia.getChashtStart(), selveVia.getChashtEnd()));
            salatTimeList.add(new SalatTime("\u09af\u09cb\u09b9\u09b0", selveVia.getJoharStart(), selveVia.getJoharEnd()));
            salatTimeList.add(new SalatTime("\u0986\u099b\u09b0", selveVia.getAsarStart(), selveVia.getAsarEnd()));
            salatTimeList.add(new SalatTime("\u09ae\u09be\u0997\u09b0\u09bf\u09ac \u0993 \u0987\u09ab\u09a4\u09be\u09b0", selveVia.getMagreebStart(), selveVia.getMagreebEnd()));
            salatTimeList.add(new SalatTime("\u0987\u09b6\u09be", selveVia.getIshaStart(), selveVia.getTahajjudEnd()));
            salatTimeList.add(new SalatTime("\u09a4\u09be\u09b9\u09be\u099c\u09cd\u099c\u09c1\u09a6", selveVia.getTahajjudStart(), selveVia.getTahajjudEnd()));

            binding.incHeader.tvSunrise.setText(String.format( //
                    getString(R.string.sunrise_at), selveVia.getSunrise()));
            binding.incHeader.tvSunset.setText(String.format( //
                    getString(R.string.sunset_at), selveVia.getSunset()));

            adapter.setItems(salatTimeList);
        } else {
            // Neither table exists, so only the no-data overlay is shown, over whatever the
            // adapter currently holds.
            binding.incLoader.rlNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every required view by ID and throws as soon as one is missing. The variables id, i
     * and i2 hold the ID last looked up in the root, header and loader subtrees, so the exception
     * names the resource that was missing.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salat_time, container, false);
        int id = R.id.button_first;
        // Lookups run in a fixed order, and the first one that returns null decides which throw is
        // reached and which ID it reports.
        Button buttonFirst = (Button) AppUtils.findViewById(view, R.id.button_first);
        if (buttonFirst != null) {
            id = R.id.header_container;
            RelativeLayout headerContainer = (RelativeLayout) AppUtils.findViewById(view, R.id.header_container);
            if (headerContainer != null) {
                id = R.id.header_content;
                LinearLayout headerContent = (LinearLayout) AppUtils.findViewById(view, R.id.header_content);
                if (headerContent != null) {
                    id = R.id.inc_header;
                    View incHeader = AppUtils.findViewById(view, R.id.inc_header);
                    if (incHeader != null) {
                        int i = R.id.btnPlace;
                        MaterialButton btnPlace = (MaterialButton) AppUtils.findViewById(incHeader, R.id.btnPlace);
                        if (btnPlace != null) {
                            i = R.id.sunrise_sunset;
                            FrameLayout sunriseSunset = (FrameLayout) AppUtils.findViewById(incHeader, R.id.sunrise_sunset);
                            if (sunriseSunset != null) {
                                i = R.id.tvBanglaDate;
                                TextView tvBanglaDate = (TextView) AppUtils.findViewById(incHeader, R.id.tvBanglaDate);
                                if (tvBanglaDate != null) {
                                    i = R.id.tvGregorianDate;
                                    TextView tvGregorianDate = (TextView) AppUtils.findViewById(incHeader, R.id.tvGregorianDate);
                                    if (tvGregorianDate != null) {
                                        i = R.id.tvHijriDate;
                                        TextView tvHijriDate = (TextView) AppUtils.findViewById(incHeader, R.id.tvHijriDate);
                                        if (tvHijriDate != null) {
                                            i = R.id.tvSunrise;
                                            TextView tvSunrise = (TextView) AppUtils.findViewById(incHeader, R.id.tvSunrise);
                                            if (tvSunrise != null) {
                                                i = R.id.tvSunset;
                                                TextView tvSunset = (TextView) AppUtils.findViewById(incHeader, R.id.tvSunset);
                                                if (tvSunset != null) {
                                                    i = R.id.tvToday;
                                                    TextView tvToday = (TextView) AppUtils.findViewById(incHeader, R.id.tvToday);
                                                    if (tvToday != null) {
                                                        // The header include's root is cast to
                                                        // RelativeLayout, so changing that root type in the
                                                        // layout leads to a ClassCastException.
                                                        IncHeaderBinding incHeaderBinding = new IncHeaderBinding( //
                                                                (RelativeLayout) incHeader, btnPlace, sunriseSunset, tvBanglaDate, //
                                                                tvGregorianDate, tvHijriDate, tvSunrise, tvSunset, tvToday);
                                                        id = R.id.loader;
                                                        View incLoader = AppUtils.findViewById(view, R.id.loader);
                                                        if (incLoader != null) {
                                                            int i2 = R.id.error;
                                                            // Several loader views are only checked for presence
                                                            // and not kept; removing any of them from the layout
                                                            // still makes creation fail.
                                                            if (((ImageView) AppUtils.findViewById(incLoader, R.id.error)) != null) {
                                                                i2 = R.id.loading;
                                                                if (((TextView) AppUtils.findViewById(incLoader, R.id.loading)) != null) {
                                                                    i2 = R.id.network_error;
                                                                    if (((ImageView) AppUtils.findViewById(incLoader, R.id.network_error)) != null) {
                                                                        i2 = R.id.no_connection;
                                                                        if (((TextView) AppUtils.findViewById(incLoader, R.id.no_connection)) != null) {
                                                                            i2 = R.id.no_data;
                                                                            if (((TextView) AppUtils.findViewById(incLoader, R.id.no_data)) != null) {
                                                                                i2 = R.id.progress;
                                                                                if (((ProgressBar) AppUtils.findViewById(incLoader, R.id.progress)) != null) {
                                                                                    i2 = R.id.rl_loading;
                                                                                    RelativeLayout rlLoading = (RelativeLayout) AppUtils.findViewById(incLoader, R.id.rl_loading);
                                                                                    if (rlLoading != null) {
                                                                                        i2 = R.id.rl_no_connection;
                                                                                        if (((RelativeLayout) AppUtils.findViewById(incLoader, R.id.rl_no_connection)) != null) {
                                                                                            i2 = R.id.rl_no_data;
                                                                                            RelativeLayout rlNoData = (RelativeLayout) AppUtils.findViewById(incLoader, R.id.rl_no_data);
                                                                                            if (rlNoData != null) {
                                                                                                // The loader binding keeps only the loading and
                                                                                                // no-data overlays, which are the two this class
                                                                                                // shows and hides.
                                                                                                LoaderBinding loaderBinding = new LoaderBinding(rlLoading, rlNoData);
                                                                                                id = R.id.rvSalatTime;
                                                                                                RecyclerView rvSalatTime = (RecyclerView) AppUtils.findViewById(view, R.id.rvSalatTime);
                                                                                                if (rvSalatTime != null) {
                                                                                                    // The inflated root is cast to NestedScrollView, so
                                                                                                    // the layout's root element must be of that type.
                                                                                                    NestedScrollView root = (NestedScrollView) view;
                                                                                                    binding = new FragmentSalatTimeBinding( //
                                                                                                            root, buttonFirst, headerContainer, headerContent, //
                                                                                                            incHeaderBinding, loaderBinding, rvSalatTime);
                                                                                                    // prefs is created only here; onViewCreated and
                                                                                                    // onResume run after this and read it.
                                                                                                    prefs = new SharedPrefUtils(requireContext());
                                                                                                    return binding.root;
                                                                                                }
                                                                                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Reached when any loader child lookup fails; i2
                                                            // holds the ID that came back null, resolved through
                                                            // the loader view's resources.
                                                            throw new NullPointerException("Missing required view with ID: ".concat(incLoader.getResources().getResourceName(i2)));
                                                        }
                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when any header child lookup fails; i holds the ID that came
                        // back null.
                        throw new NullPointerException("Missing required view with ID: ".concat(incHeader.getResources().getResourceName(i)));
                    }
                }
            }
        }
        // Reached when one of the first four lookups in the root fails; id holds the ID that came
        // back null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed, any use of binding, including by refreshSelveVia, throws
        // NullPointerException until onCreateView runs again.
        binding = null;
    }

}
