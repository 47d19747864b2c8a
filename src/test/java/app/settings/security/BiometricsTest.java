/*
 * Robolectric tests that the biometrics switch on the security screen sets the stored
 * is_biometrics_checked flag and controls whether the fingerprint button appears on the next
 * start's PIN login. fingerprintAtTheNextStart starts a fresh activity and casts its screen to
 * LoginFragment, which needs a PIN to be set. It then idles three seconds before reading the
 * button's visibility. Without a PIN, the switch refuses to turn on and shows a warning.
 */
package app.settings.security;

import static app.pin.settings.SettingsTest.changePin;
import static app.pin.settings.SettingsTest.login;
import static app.pin.settings.SettingsTest.prefs;
import static app.pin.settings.SettingsTest.security;
import static app.pin.settings.SettingsTest.text;
import static app.pin.settings.SettingsTest.withAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.Device;
import app.login.LoginFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Job 29: the biometrics switch decides whether the next start offers the fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class BiometricsTest {

    /** The fingerprint icon of the next start's PIN login, once its views have faded in. */
    private static int fingerprintAtTheNextStart() {
        // The cast relies on a PIN being set, so that the new start opens the PIN login.
        LoginFragment login = (LoginFragment) Device.screen(Device.start());
        // Three seconds of main-looper time let the delayed fade-in run before the visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return login.binding.fingerprintButton.getVisibility();
    }

    @Test
    public void theSwitchDecidesWhetherTheNextStartOffersTheFingerprint() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        // The switch is on once a PIN has been set, so this single click turns it off.
        security(activity, "1234").binding.switchBiometrics.performClick();
        assertFalse(prefs().readBoolean("is_biometrics_checked"));
        // Any value other than VISIBLE passes here, so both GONE and INVISIBLE count.
        assertTrue(fingerprintAtTheNextStart() != View.VISIBLE);

        // login("1234") passes the PIN login of the new start and gives the activity from which
        // the security screen opens again; this click turns the switch back on.
        security(login("1234"), "1234").binding.switchBiometrics.performClick();
        assertTrue(prefs().readBoolean("is_biometrics_checked"));
        assertEquals(View.VISIBLE, fingerprintAtTheNextStart());
    }

    @Test
    public void withoutPinBiometricsStayOff() {
        MainActivity activity = withAccount();
        SecurityFragment screen = security(activity, null);
        screen.binding.switchBiometrics.performClick();
        assertEquals(activity.getString(R.string.biometrics_no_pin_warning), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
        assertFalse(screen.binding.switchBiometrics.isChecked() || prefs().readBoolean("is_biometrics_checked"));
    }
}
