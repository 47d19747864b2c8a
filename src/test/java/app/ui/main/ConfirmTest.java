/*
 * Drives the main activity through registration and checks both sides of it. On the device it
 * checks the has_confirmed flag and the logged-in email, and on the server it checks the stored
 * device certificate and push token. The second case scans an otpauth URI whose account name is a
 * fresh random UUID, so no user on the server matches it. Refreshing on the code screen must then
 * report that the account is not set up, and the code screen must stay shown.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import app.Device;
import app.session.UserSession;
import app.storage.prefs.SecurePreferences;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.host.ShadowFirebaseInstanceId;
import standin.server.Directory;

/** Job 8: confirm on the code screen enrols the device with the gateway and logs the account in. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTest {

    @Test
    public void confirmingEnrolsTheDeviceAndLogsIn() {
        MainActivity activity = Device.start();
        Directory.User user = Device.register(activity);
        assertTrue(new SecurePreferences(activity).readBoolean("has_confirmed"));
        assertNotNull(Device.servers().admin.user(user.uuid).sicCertificate);
        // The token reaches the server only on a later looper pass after confirmation, so the test
        // idles until the user's record holds the token the shadow instance-id returns, instead of
        // asserting at once.
        Device.idleUntil(() -> ShadowFirebaseInstanceId.TOKEN.equals(Device.servers().admin.user(user.uuid).firebaseToken));
        assertEquals(user.email, UserSession.userInfo.getEmail());
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsNotSetUp() {
        MainActivity activity = Device.start();
        ((ScanQrFragment) Device.child(activity)).binding.actionButton.performClick();
        // UUID.randomUUID makes the account name one the server cannot know, whatever users other
        // tests created.
        Device.scanned(activity, CameraScan.resultOf("otpauth://totp/SecureAuth:" + UUID.randomUUID() + "?secret=JBMRJ6EKCWZR0FQOGWITP2VPTILP1DCI"));
        Device.idleUntil(() -> Device.child(activity) instanceof OtpFragment);
        ((OtpFragment) Device.child(activity)).binding.buttonRefresh.performClick();
        // The dialog can exist before its result view is inflated, so the test waits for both
        // before it reads the text.
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult) != null);
        assertEquals(activity.getString(R.string.account_not_set_up),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString());
        assertTrue(Device.child(activity) instanceof OtpFragment);
    }
}
