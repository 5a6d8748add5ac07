/*
 * Converts between epoch milliseconds and "hh:mm a" clock strings. The parse methods take a bare
 * clock time and set its date to today or tomorrow in the default time zone. A string that is not
 * in the English "hh:mm a" form makes both parse methods throw an unchecked RuntimeException that
 * wraps the ParseException.
 */
package app.selvevia.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class TimeUtils {
    public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("hh:mm a");
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("MMMM dd, YYYY");

    /**
     * Uses the default locale for the AM/PM text before uppercasing it.
     */
    public static String formatMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        LocalDateTime dateTime = LocalDateTime.fromDateFields(calendar.getTime());
        return DateTimeFormat.forPattern("hh:mm a").print(dateTime).toUpperCase();
    }

    public static long parseTodayMillis(String timeString) {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date parsedDate;
        try {
            // The parsed date falls on the epoch day, so only its time of day is kept.
            parsedDate = dateFormat.parse(timeString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        // The year is set before the day of year, so the day number is read within the current
        // year. For example, "05:30 PM" becomes today at 17:30:00.000, and "12:15 AM" becomes
        // today at 00:15.
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        return calendar.getTimeInMillis();
    }

    public static LocalDateTime toLocalDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return LocalDateTime.fromDateFields(calendar.getTime());
    }

    public static long parseTomorrowMillis(String timeString) {
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date parsedDate;
        try {
            parsedDate = dateFormat.parse(timeString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // add() rolls over month and year ends. For example, a time parsed on December 31 lands on
        // January 1 of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }
}
