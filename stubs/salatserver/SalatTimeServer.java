/*
 * Stand-in for the salat-times server that the app's SalatTimeApi calls: a small JDK HttpServer
 * that computes the day's times for a handful of districts with the adhan library. It is no part
 * of the app; runs and tests point the app's "pref_key_base_url" setting at it.
 */
package salatserver;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class SalatTimeServer {
    public static final String PATH = "/selvevia/api/v2/";
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Dhaka");
    private static final Map<String, Coordinates> DISTRICTS = Map.of(
            "dhaka", new Coordinates(23.8103, 90.4125),
            "chattogram", new Coordinates(22.3569, 91.7832),
            "khulna", new Coordinates(22.8456, 89.5403),
            "rajshahi", new Coordinates(24.3745, 88.6042),
            "sylhet", new Coordinates(24.8949, 91.8687),
            "barishal", new Coordinates(22.7010, 90.3535),
            "rangpur", new Coordinates(25.7439, 89.2752),
            "mymensingh", new Coordinates(24.7471, 90.4203));

    /** Serves on 127.0.0.1 at the given port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "salat-time/", SalatTimeServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Coordinates coordinates = DISTRICTS.get(path.substring(path.lastIndexOf('/') + 1));
        byte[] body = coordinates == null ? "{\"error\":\"unknown district\"}".getBytes(StandardCharsets.UTF_8)
                : new Gson().toJson(table(coordinates, new Date())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(coordinates == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The day's times in Dhaka's zone, each field as the app's SalatTimeTable names it. */
    static Map<String, String> table(Coordinates coordinates, Date day) {
        CalculationParameters parameters = CalculationMethod.KARACHI.getParameters();
        parameters.madhab = Madhab.HANAFI;
        Calendar calendar = Calendar.getInstance(ZONE);
        calendar.setTime(day);
        PrayerTimes today = new PrayerTimes(coordinates, components(calendar), parameters);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        PrayerTimes tomorrow = new PrayerTimes(coordinates, components(calendar), parameters);

        Map<String, String> table = new LinkedHashMap<>();
        table.put("fajarStart", format(today.fajr, 0));
        table.put("fajarEnd", format(today.sunrise, -1));
        table.put("ishrakStart", format(today.sunrise, 15));
        table.put("ishrakEnd", format(today.sunrise, 59));
        table.put("chashtStart", format(today.sunrise, 60));
        table.put("chashtEnd", format(today.dhuhr, -11));
        table.put("joharStart", format(today.dhuhr, 0));
        table.put("joharEnd", format(today.asr, -1));
        table.put("asarStart", format(today.asr, 0));
        table.put("asarEnd", format(today.maghrib, -1));
        table.put("magreebStart", format(today.maghrib, 0));
        table.put("magreebEnd", format(today.isha, -1));
        table.put("ishaStart", format(today.isha, 0));
        table.put("tahajjudStart", format(new SunnahTimes(today).middleOfTheNight, 0));
        table.put("tahajjudEnd", format(tomorrow.fajr, -1));
        table.put("sunrise", format(today.sunrise, 0));
        table.put("sunset", format(today.maghrib, 0));
        table.put("tomorrowFajarStart", format(tomorrow.fajr, 0));
        table.put("tomorrowFajarEnd", format(tomorrow.sunrise, -1));
        table.put("tomorrowSunrise", format(tomorrow.sunrise, 0));
        return table;
    }

    private static DateComponents components(Calendar calendar) {
        return new DateComponents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static String format(Date time, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        format.setTimeZone(ZONE);
        return format.format(new Date(time.getTime() + minutes * 60_000L));
    }
}
