/*
 * Covers the scan path from the button to the camera result and what the app does with it. A valid
 * otpauth URI stores the account's uuid and shows a six-digit code. Text that is no otpauth URI,
 * or an HOTP URI with a short account name, brings the invalid-QR dialog instead. In the HOTP case
 * the stored counter stays unchanged. The last case checks that decrypting under an alias that was
 * never stored returns null.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.SecurePreferences;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.server.Directory;

/** Job 5: the scan button, the camera's result, the stored account and its code screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrTest {

    private static MainActivity scan(String text) {
        MainActivity activity = Device.start();
        ((ScanQrFragment) Device.child(activity)).binding.actionButton.performClick();
        // peek leaves the started request queued, so Device.scanned can still answer it after this
        // check of the zxing SCAN action.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        Device.scanned(activity, CameraScan.resultOf(text));
        return activity;
    }

    @Test
    public void theScannedAccountIsStoredAndItsCodeShown() {
        Directory.User user = Device.servers().admin.createUser("scan@example.org", "Ana", "Kovač");
        MainActivity activity = scan(user.otpauthUri());
        Device.idleUntil(() -> Device.child(activity) instanceof OtpFragment);
        OtpFragment otp = (OtpFragment) Device.child(activity);
        assertEquals(user.uuid, new SecurePreferences(activity).readString("uuid"));
        // The stored otpauth entry's name ends with the user's uuid, linking the code to the
        // server account.
        assertTrue(otp.viewModel.loadSharedOtp().name.endsWith(user.uuid));
        assertTrue(otp.binding.codeText.getText().toString().matches("\\d{6}"));
    }

    @Test
    public void aCodeThatIsNoAccountKeyIsRefused() {
        MainActivity activity = scan("https://example.org/not-a-key");
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.message_invalid_qr_code),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString());
        assertTrue(Device.child(activity) instanceof ScanQrFragment);
    }

    @Test
    public void aRefusedShortNameKeepsTheStoredCounter() {
        MainActivity start = Device.start();
        // Counter 7 is stored before the scan, so the test can show that the refused URI's counter
        // 3 never replaces it.
        new SecurePreferences(start).writeLong("hotp_counter", 7L);
        MainActivity activity = scan("otpauth://hotp/short?secret=JBFHX9CSUMMI2IFV&counter=3");
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.message_invalid_qr_code),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString());
        assertEquals(7L, new SecurePreferences(activity).readLong("hotp_counter"));
    }

    @Test
    public void aKeyThatWasNeverStoredDecryptsToNothing() {
        Device.start();
        // decryptText returns null instead of throwing when no key exists under the alias.
        assertNull(new KeyStoreCipher("dec").decryptText("never-stored", new byte[32]));
    }
}
