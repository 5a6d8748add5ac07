/*
 * Tests InAppUpdateHandler against Play Core's FakeAppUpdateManager, which plays out the update
 * flow in memory. The fake is subclassed only to record the listener the handler unregisters.
 * JUnit builds a new instance for each test, so each test gets its own activity, manager and
 * recorded listener.
 */
package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateHandlerTest {
    private InstallStateUpdatedListener unregistered;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FakeAppUpdateManager manager = new FakeAppUpdateManager(activity) {
        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            unregistered = listener;
            super.unregisterListener(listener);
        }
    };

    private InAppUpdateHandler handler() {
        InAppUpdateHandler handler = new InAppUpdateHandler(activity, manager);
        // Idling runs whatever the handler queued on the main looper, such as its reaction to the
        // update check, before the test looks at the manager.
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }

    @Test
    public void aFlexibleUpdateIsStartedInstalledOnceDownloadedAndThenNoLongerHeard() {
        manager.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        InAppUpdateHandler handler = handler();
        assertTrue(manager.isConfirmationDialogVisible());

        manager.userAcceptsUpdate();
        manager.downloadStarts();
        assertFalse(manager.isInstallSplashScreenVisible());
        // The install splash appears only after downloadCompletes, which shows the handler
        // completes the update once the download is done and not before.
        manager.downloadCompletes();
        assertTrue(manager.isInstallSplashScreenVisible());

        manager.installCompletes();
        // After installation the handler is expected to unregister exactly its own listener field.
        assertSame(handler.listener, unregistered);
    }

    @Test
    public void noUpdateStartsNothing() {
        manager.setUpdateNotAvailable();
        handler();
        assertFalse(manager.isConfirmationDialogVisible());
    }
}
