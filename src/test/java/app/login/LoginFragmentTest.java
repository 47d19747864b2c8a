/*
 * Tests the login screen for PIN and fingerprint. startWithPin writes a PinCipher check value and
 * the is_pin_added flag before starting, so the app opens on LoginFragment. unlock types a PIN,
 * taps Unlock and returns the error label's text. wrong_pins is read back from SecurePreferences
 * to show what each attempt counted.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.Device;
import app.security.pin.PinCipher;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/** Jobs 2 and 3: the PIN login with its three-strike lock, and the fingerprint login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static SecurePreferences preferences() {
        return new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a PIN the way ChangePinClickListener does, then starts the app (PIN login). */
    private MainActivity startWithPin(String pin) throws Exception {
        Device.servers();
        SecurePreferences preferences = preferences();
        // Stores the PinCipher encryption of the PIN; an unlock is checked against this value.
        preferences.writeBytes("correct_pin_checker", new PinCipher(RuntimeEnvironment.getApplication()).encryptPin(pin));
        preferences.writeBoolean("is_pin_added", true);
        MainActivity activity = Device.start();
        assertTrue(Device.screen(activity) instanceof LoginFragment);
        return activity;
    }

    /** Types the PIN and taps Unlock (after the 1 s the listener ignores repeated taps for). */
    private static String unlock(MainActivity activity, String pin) {
        // 1100 ms is just past the one-second window, so calls made back to back are not swallowed
        // as repeat taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ((EditText) activity.findViewById(R.id.editTextPin)).setText(pin);
        activity.findViewById(R.id.buttonUnlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = activity.findViewById(R.id.textViewErrorMessage);
        // Once the screen has changed the label can be missing, and null is returned then.
        return error == null ? null : error.getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void correctPinUnlocks() throws Exception {
        MainActivity activity = startWithPin("2468");
        // After one wrong PIN the message is formatted with 2 tries left; the correct PIN then
        // unlocks and resets wrong_pins to 0.
        assertEquals(activity.getString(R.string.message_wrong_pin, 2), unlock(activity, "1357"));
        unlock(activity, "2468");
        assertTrue(Device.screen(activity) instanceof MainFragment);
        assertEquals(0, preferences().readInt("wrong_pins"));
    }

    @Test
    public void thirdWrongPinWipesTheDataAndShowsTheLock() throws Exception {
        MainActivity activity = startWithPin("2468");
        unlock(activity, "1111");
        unlock(activity, "2222");
        // After two wrong PINs a last-try dialog appears before the third attempt.
        assertEquals(activity.getString(R.string.dialog_login_last_try), dialogText(R.id.textViewMessage));
        unlock(activity, "3333");
        // The third wrong PIN ends on the main screen with the data-lost dialog and is_pin_added
        // cleared, not back on the login screen.
        assertTrue(Device.screen(activity) instanceof MainFragment);
        assertEquals(activity.getString(R.string.register_all_data_lost_title), dialogText(R.id.textViewTitle));
        assertFalse(preferences().readBoolean("is_pin_added"));
    }

    /** Job 3: the fingerprint button opens androidx.biometric's prompt; the sensor accepts the finger. */
    @Test
    public void fingerprintUnlocks() throws Exception {
        MainActivity activity = startWithPin("2468");
        // Robolectric's shadow of the system BiometricManager is told a sensor can authenticate,
        // so the fingerprint button shows and the prompt can start.
        ShadowBiometricManager sensor = Shadow.extract(activity.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        View fingerprint = activity.findViewById(R.id.fingerprint);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());
        fingerprint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Completes the prompt's current session as a recognised finger; the following idle
        // delivers that callback.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.screen(activity) instanceof MainFragment);
    }

    @Test
    public void emptyPinIsRefused() throws Exception {
        MainActivity activity = startWithPin("2468");
        // A single space is treated as an empty PIN, and the refusal does not add to wrong_pins.
        assertEquals(activity.getString(R.string.message_pin_empty), unlock(activity, " "));
        assertEquals(0, preferences().readInt("wrong_pins"));
    }
}
