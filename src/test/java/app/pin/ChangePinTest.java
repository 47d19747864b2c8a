/*
 * Tests the PIN screen reached through the security settings, using SettingsTest's static helpers:
 * changePin opens that screen, passing the confirmation dialog when a current PIN is given, and
 * enter fills its three fields and taps the button. The first test adds a PIN, restarts to find
 * the login screen, then changes it to eight digits and logs in with the new one. The second test
 * makes three refused attempts on one screen instance.
 */
package app.pin;

import static app.pin.settings.SettingsTest.changePin;
import static app.pin.settings.SettingsTest.enter;
import static app.pin.settings.SettingsTest.login;
import static app.pin.settings.SettingsTest.pause;
import static app.pin.settings.SettingsTest.pinScreen;
import static app.pin.settings.SettingsTest.prefs;
import static app.pin.settings.SettingsTest.text;
import static app.pin.settings.SettingsTest.withAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.login.LoginFragment;
import app.settings.security.SecurityFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Job 27: a PIN added and changed on the security screen guards the next start. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {

    @Test
    public void anAddedThenChangedPinIsAskedForAtTheNextStart() {
        MainActivity activity = withAccount();
        // With no PIN yet, current is null, so no confirmation dialog is expected and the
        // current-PIN field is set to null.
        changePin(activity, null, "1234", "1234");
        assertTrue(prefs().readBoolean("is_pin_added") && prefs().readBoolean("is_registered"));
        assertNotNull(prefs().readBytes("correct_pin_checker"));
        assertEquals(activity.getString(R.string.successfully_changed_pin), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
        assertTrue(Device.screen(activity) instanceof SecurityFragment);
        // A fresh start must now open on the login screen.
        assertTrue(Device.screen(Device.start()) instanceof LoginFragment);

        MainActivity unlocked = login("1234");
        // An eight-digit PIN is accepted as readily as a four-digit one.
        changePin(unlocked, "1234", "56781234", "56781234");
        assertEquals(unlocked.getString(R.string.successfully_changed_pin), text(ShadowDialog.getLatestDialog(), R.id.textViewResult));
        login("56781234");
    }

    @Test
    public void aWrongCurrentPinABadLengthAndAMismatchAreRefused() {
        MainActivity activity = withAccount();
        changePin(activity, null, "1234", "1234");
        // Each pause lets the one-second window pass, so the next tap is not ignored as a repeat.
        pause();
        ChangePinFragment screen = pinScreen(activity, "1234");
        // The wrong current PIN is refused, and the current-PIN field is cleared for a new try.
        enter(screen, "4321", "123456", "123456");
        assertEquals(activity.getString(R.string.message_wrong_pin_without_counter), screen.binding.textViewError.getText().toString());
        assertEquals("", screen.binding.editTextCurrentPin.getText().toString());
        pause();
        // A five-digit new PIN is refused for its length even with the right current PIN.
        enter(screen, "1234", "12345", "12345");
        assertEquals(activity.getString(R.string.register_pin_size_info), screen.binding.textViewError.getText().toString());
        pause();
        enter(screen, "1234", "123456", "654321");
        assertEquals(activity.getString(R.string.message_register_pin_non_matching), screen.binding.textViewError.getText().toString());
        assertTrue(Device.screen(activity) == screen);
        // None of the three refusals counts toward wrong_pins, and the same screen instance stays
        // shown.
        assertEquals(0, prefs().readInt("wrong_pins"));
    }
}
