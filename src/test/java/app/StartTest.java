/*
 * Checks where a launch on a fresh device lands. Each test starts the app through Device, which
 * ends the earlier process, and then reads the screen in the activity's container.
 */
package app;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.LoginFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.ScanQrFragment;

/** The start: the splash hands on to the scan screen of a new device, or to the PIN login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Fragment start() {
        // Device.start returns only after two seconds of main-looper time, so the splash has
        // already replaced itself.
        return Device.screen(Device.start());
    }

    @Test
    public void withoutAccountTheStartReachesTheScanScreen() {
        Fragment screen = start();
        assertTrue(String.valueOf(screen), screen instanceof MainFragment);
        assertTrue(((MainFragment) screen).fragmentManager.getFragments().get(0) instanceof ScanQrFragment);
    }

    @Test
    public void withPinTheStartAsksForIt() {
        // This is written before the start so the splash finds the PIN flag when it chooses the
        // first screen.
        new SecurePreferences(RuntimeEnvironment.getApplication()).writeBoolean("is_pin_added", true);
        Fragment screen = start();
        assertTrue(String.valueOf(screen), screen instanceof LoginFragment);
    }
}
