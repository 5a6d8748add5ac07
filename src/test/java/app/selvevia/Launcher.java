/*
 * Runs the app once for a person to look at and asserts nothing. start() points the app at a local
 * salat-times server and stores the district before it launches MainActivity, so the first screen
 * already has a district. It then prints the visible text of the window's view tree, draws the
 * same tree into a PNG and stops the server last.
 */
package app.selvevia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import salatserver.SalatTimeServer;

/**
 * Starts MainActivity under Robolectric against the stubs/ salat-times server, prints the texts
 * the screen shows and writes target/screen-DISTRICT.png. Run through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Launcher {
    @Test
    public void start() throws Exception {
        String district = System.getProperty("district", "dhaka");
        HttpServer server = SalatTimeServer.start(Integer.getInteger("port", 0));
        AppRun.pointAtServer(server);
        // As the settings screen stores it: the district and its label.
        int index = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.district_values)).indexOf(district);
        // A district that is not in district_values gives index -1, so the raw value also serves
        // as its label; -Ddistrict=foo stores "foo" under both keys.
        AppRun.preferences().edit().putString("pref_key_district", district).putString("pref_key_district_name",
                index < 0 ? district : RuntimeEnvironment.getApplication().getResources()
                        .getStringArray(R.array.district_names)[index]).apply();
        ActivityController<MainActivity> controller = AppRun.launch();
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== Screen for district " + district);
        print(root);
        // The decor view already has its size from the layout done during launch, about the
        // 400x800dp of the qualifiers. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist for the
        // stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + district + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/screen-" + district + ".png");
        server.stop(0);
    }

    /**
     * Walks the tree depth-first, parents before children. A view that is invisible or gone hides
     * its whole subtree, and buttons are TextViews, so their labels print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
