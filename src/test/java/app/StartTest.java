package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.login.LoginFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.ScanQrFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.Host;

/** The start: the splash hands on to the scan screen of a new device, or to the PIN login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void installHost() {
        Host.install();
    }

    private static Fragment start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void withoutAccountTheStartReachesTheScanScreen() {
        Fragment screen = start();
        assertTrue(String.valueOf(screen), screen instanceof MainFragment);
        assertTrue(((MainFragment) screen).fragmentManager.getFragments().get(0) instanceof ScanQrFragment);
    }

    @Test
    public void withPinTheStartAsksForIt() {
        new SecurePreferences(RuntimeEnvironment.getApplication()).writeBoolean("is_pin_added", true);
        Fragment screen = start();
        assertTrue(String.valueOf(screen), screen instanceof LoginFragment);
    }
}
