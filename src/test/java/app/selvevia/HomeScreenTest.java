/*
 * Robolectric tests of the home screen against a local SalatTimeServer. A fetch fills nine rows
 * and the header, and stores the table, district and run date; a second launch on the same day
 * reuses the stored table. A failed or unknown district shows the no-data panel, and the Bangla
 * and Hijri header dates are checked on fixed days. Each test gets its own server, and the Joda
 * clock is reset after it.
 */
package app.selvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import salatserver.SalatTimeServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which pointAtServer reads back.
        server = SalatTimeServer.start(0);
        AppRun.pointAtServer(server);
    }

    @After
    public void stop() {
        server.stop(0);
        // Otherwise later tests would keep the clock that onDate fixed.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static int rows(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvSalatTime)).getAdapter().getItemCount();
    }

    private static boolean noData(MainActivity activity) {
        return activity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheDatesAndFetchesTheDistrictsTimes() throws Exception {
        AppRun.preferences().edit().putString("pref_key_district", "sylhet")
                .putString("pref_key_district_name", "সিলেট").apply();
        MainActivity activity = AppRun.launch().get();

        assertTrue(AppRun.text(activity, R.id.tvToday).startsWith("আজ "));
        assertEquals("আপনার জেলা: সিলেট", AppRun.text(activity, R.id.btnPlace));
        assertEquals(9, rows(activity));
        assertEquals("sylhet", AppRun.preferences().getString("pref_key_saved_district", null));
        String stored = AppRun.preferences().getString("salatTimeData", "");
        // Pulls the sunrise value out of the stored JSON, so the check holds for any table; the
        // header must show it after a fixed prefix.
        String sunrise = stored.replaceAll(".*\"sunrise\":\"([^\"]+)\".*", "$1");
        assertEquals("সূর্যোদয় " + sunrise, AppRun.text(activity, R.id.tvSunrise));
        // A later launch on the same day uses this run date to skip the fetch.
        assertTrue(AppRun.preferences().getLong("lastRunDate", 0) > 0);
    }

    @Test
    public void sameDayAndDistrictShowTheStoredTableWithoutFetching() throws Exception {
        AppRun.launch();
        // With the server stopped, nine rows can come only from the stored table.
        server.stop(0);

        MainActivity again = AppRun.launch().get();

        assertEquals(9, rows(again));
        assertTrue(!noData(again));
    }

    @Test
    public void aChangedDistrictFetchesAndAFailedCallClearsTheTable() throws Exception {
        AppRun.launch();
        server.stop(0);
        // The first launch, with no district set, saved dhaka; switching to khulna needs a fetch,
        // which fails against the stopped server.
        AppRun.preferences().edit().putString("pref_key_district", "khulna").apply();

        MainActivity activity = AppRun.launch().get();

        assertTrue(noData(activity));
        // A failed call stores the text null and leaves the saved district at the one last
        // fetched.
        assertEquals("null", AppRun.preferences().getString("salatTimeData", null));
        assertEquals("dhaka", AppRun.preferences().getString("pref_key_saved_district", null));
    }

    @Test
    public void anUnknownDistrictShowsNoDataAndTappingItRecreates() throws Exception {
        AppRun.preferences().edit().putString("pref_key_district", "atlantis").apply();
        ActivityController<MainActivity> controller = AppRun.launch();
        MainActivity activity = controller.get();

        assertTrue(noData(activity));
        assertEquals("null", AppRun.preferences().getString("salatTimeData", null));
        // Tapping the no-data panel recreates the activity, so the controller then holds a new
        // instance.
        activity.findViewById(R.id.rl_no_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }

    @Test
    public void aLaterResumeThatFetchesHidesTheNoDataView() throws Exception {
        AppRun.preferences().edit().putString("pref_key_district", "atlantis").apply();
        ActivityController<MainActivity> controller = AppRun.launch();
        assertTrue(noData(controller.get()));

        AppRun.preferences().edit().putString("pref_key_district", "sylhet").apply();
        // Pausing and resuming runs the district check again, this time for a district the server
        // knows.
        controller.pause().resume();
        AppRun.awaitLoaded(controller.get());

        assertEquals(9, rows(controller.get()));
        assertTrue(!noData(controller.get()));
    }

    private static MainActivity onDate(int year, int month, int day) throws Exception {
        // Fixes Joda's clock at noon of that day, since 43,200,000 ms is 12 hours, keeping it away
        // from any midnight boundary.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(year, month, day).toDateTimeAtStartOfDay().getMillis() + 43_200_000L);
        // Fetched already today, so only the header is at work.
        AppRun.preferences().edit().putLong("lastRunDate", System.currentTimeMillis()).apply();
        return AppRun.launch().get();
    }

    @Test
    public void banglaDateTurnsAtEachMonthsBoundary() throws Exception {
        // 13 and 14 April 2024 fall on either side of the Bangla new year, with 1431 starting on
        // the 14th.
        assertEquals("৩০ চৈত্র, ১৪৩০", AppRun.text(onDate(2024, 4, 13), R.id.tvBanglaDate));
        assertEquals("০১ বৈশাখ, ১৪৩১", AppRun.text(onDate(2024, 4, 14), R.id.tvBanglaDate));
        assertEquals("২৬ পৌষ, ১৪৩০", AppRun.text(onDate(2024, 1, 10), R.id.tvBanglaDate));
        // After 2019 October's boundary is a day later.
        assertEquals("০১ কার্তিক, ১৪২৬", AppRun.text(onDate(2019, 10, 16), R.id.tvBanglaDate));
        assertEquals("৩১ আশ্বিন, ১৪২৭", AppRun.text(onDate(2020, 10, 16), R.id.tvBanglaDate));
    }

    @Test
    public void hijriDateMovesByTheAdjustment() throws Exception {
        assertEquals("৫ রজব, ১৪৪৮", AppRun.text(onDate(2026, 12, 15), R.id.tvHijriDate));
        AppRun.preferences().edit().putString("pref_key_hijri_date_adjustment", "1").apply();
        // The adjustment is stored as a string and shifts the Hijri day: +1 moves the 5th to the
        // 6th, and -5 crosses back to the previous month's 29th.
        assertEquals("৬ রজব, ১৪৪৮", AppRun.text(onDate(2026, 12, 15), R.id.tvHijriDate));
        AppRun.preferences().edit().putString("pref_key_hijri_date_adjustment", "-5").apply();
        assertEquals("২৯ জমাদিউস সানি, ১৪৪৮", AppRun.text(onDate(2026, 12, 15), R.id.tvHijriDate));
    }
}
