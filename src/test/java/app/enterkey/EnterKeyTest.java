/*
 * Tests entering an account key by hand. typeKey taps the scan screen's title to reach the entry
 * form, fills in an e-mail and key, submits, and returns the text of whichever dialog appears, so
 * success and refusal both come back as strings. The success tests take the secret from the user's
 * otpauth URI and expect the OTP screen with the account saved; the refusal tests expect the data
 * error and the form still showing.
 */
package app.enterkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.otp.OtpAccount;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.OtpFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Directory;

/** Job 6: the key typed by hand instead of a scan; a wrong e-mail or key length is refused. */
@RunWith(RobolectricTestRunner.class)
public class EnterKeyTest {

    private static String typeKey(MainActivity activity, String email, String key) {
        ((ScanQrFragment) Device.child(activity)).binding.titleText.performClick();
        Device.idleUntil(() -> Device.screen(activity) instanceof EnterKeyFragment);
        EnterKeyFragment screen = (EnterKeyFragment) Device.screen(activity);
        screen.binding.usernameInput.setText(email);
        screen.binding.passwordInput.setText(key);
        screen.binding.submitButton.performClick();
        // Waits for the first dialog after submit, whatever its kind, and reads its result text.
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void theTypedKeyIsStoredAndItsCodeShown() throws Exception {
        Directory.User user = Device.servers().admin.createUser("typed@example.org", "Ana", "Kovač", 120);
        // The regex keeps only the run of uppercase letters and digits 2-7 that follows "secret="
        // in the otpauth URI.
        String key = user.otpauthUri().replaceAll(".*secret=([A-Z2-7]+).*", "$1");
        MainActivity activity = Device.start();
        // The key is typed in lower case, and the import is still expected to succeed.
        assertEquals(activity.getString(R.string.success_provided_key_import), typeKey(activity, user.email, key.toLowerCase()));
        Device.idleUntil(() -> Device.screen(activity) instanceof MainFragment && Device.child(activity) instanceof OtpFragment);
        OtpAccount stored = ((OtpFragment) Device.child(activity)).account;
        assertEquals(user.email, stored.name);
        // Only the secret and e-mail were typed, yet the stored account carries the 120-second
        // period the user was created with.
        assertEquals(120, stored.period);
        assertEquals(user.email, new SecurePreferences(activity).readString("user_email"));
    }

    @Test
    public void aTypedKeyIsConfirmedAndEnrolled() {
        Directory.User user = Device.servers().admin.createUser("typed" + System.nanoTime() + "@example.org", "Ana", "Kovač", 120);
        MainActivity activity = Device.start();
        typeKey(activity, user.email, user.otpauthUri().replaceAll(".*secret=([A-Z2-7]+).*", "$1"));
        Device.idleUntil(() -> Device.screen(activity) instanceof MainFragment && Device.child(activity) instanceof OtpFragment);
        ((OtpFragment) Device.child(activity)).binding.buttonRefresh.performClick();
        Device.idleUntil(() -> Device.child(activity) instanceof SuccessFragment);
        assertNotNull(Device.servers().admin.user(user.uuid).sicCertificate);
    }

    @Test
    public void aKeyOfTheWrongLengthIsRefused() {
        MainActivity activity = Device.start();
        // This key has 31 characters, one fewer than the 32-character key in the next test, where
        // only the empty e-mail causes the refusal.
        assertEquals(activity.getString(R.string.fail_provided_key_import_data), typeKey(activity, "typed@example.org", "ABCDEFGHABCDEFGHABCDEFGHABCDEFG"));
        assertTrue(Device.screen(activity) instanceof EnterKeyFragment);
    }

    @Test
    public void anEmptyEmailIsRefused() {
        MainActivity activity = Device.start();
        assertEquals(activity.getString(R.string.fail_provided_key_import_data), typeKey(activity, "", "ABCDEFGHABCDEFGHABCDEFGHABCDEFGH"));
        assertTrue(Device.screen(activity) instanceof EnterKeyFragment);
    }
}
