/*
 * Helpers around Robolectric. pointAtServer must run before launch, so that the activity fetches
 * from the local server with a fresh Retrofit client. launch builds MainActivity through setup,
 * then waits in awaitLoaded until the loading panel hides.
 */
package app.selvevia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import network.RetrofitClient;

/**
 * What tests and the launcher share: the app's settings pointed at a local server, and waiting
 * for the home screen's fetch to end.
 */
final class AppRun {
    static SharedPreferences preferences() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("prefAppSettings", Context.MODE_PRIVATE);
    }

    static void pointAtServer(HttpServer server) throws ClassNotFoundException {
        // Retrofit posts its callbacks to the main looper only where the VM is Dalvik, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // Platform picks its kind when the class initializes, so the class is loaded while the
        // property reads Dalvik, and the real value is put back afterwards.
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // The next fetch then builds a client on the new base URL.
        RetrofitClient.retrofit = null;
        preferences().edit().putString("pref_key_base_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/selvevia/api/v2/").apply();
    }

    static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitLoaded(controller.get());
        return controller;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitLoaded(MainActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        View loading = activity.findViewById(R.id.rl_loading);
        // Polls at most 200 times at 25 ms intervals, about 5 seconds in all, because the call
        // ends on another thread and only idling the looper runs its posted result.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last 100 ms of looper time runs any posts delayed until after the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
