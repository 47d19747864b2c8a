/*
 * Covers the server session through the registration screens. Register starts the app, hands the
 * scan result straight to the scan fragment, confirms the account and waits for the success
 * screen. Tests then read the app's secure preferences for the uuid, the confirmation flag or the
 * access token. Some change the server's token lifetime or a user's disabled flag and restart the
 * app to see how it reacts. One test drives LoginErrorHandler and AuthViewModel directly. Tests
 * that change the lifetime put it back to 300 in finally, so later tests get the usual value.
 */
package app.auth.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.Device;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.server.Admin;
import standin.server.Directory;

/** Job 4: the server session (login with the current OTP, token refresh, disabled user). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static SecurePreferences preferences() {
        // Each call builds a new reader over the current test's Application, so it sees what the
        // app wrote.
        return new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    /** Scans the user's QR code on the setup screen and confirms the account (enrolment, the login, then the success screen). */
    private static MainActivity register(Directory.User user) {
        MainActivity activity = Device.start();
        MainFragment main = (MainFragment) Device.screen(activity);
        Fragment scan = main.fragmentManager.getFragments().get(0);
        assertTrue(scan instanceof ScanQrFragment);
        // The result goes to onActivityResult directly instead of through the scan button and
        // Device.scanned, so no camera activity has to be started.
        scan.onActivityResult(CameraScan.REQUEST_CODE, CameraScan.RESULT_OK, CameraScan.resultOf(user.otpauthUri()));
        shadowOf(Looper.getMainLooper()).idle();
        // The looper idle lets the scanned account show before its confirm button is looked up.
        activity.findViewById(R.id.buttonConfirmAccountCreate).performClick();
        Device.idleUntil(() -> main.fragmentManager.findFragmentById(R.id.frameLayoutMainFragment) instanceof SuccessFragment);
        return activity;
    }

    @Test
    public void confirmedAccountLogsInWithTheCurrentCode() {
        Directory.User user = Device.servers().admin.createUser("mila@example.org", "Mila", "Petrović");
        register(user);
        assertEquals(user.uuid, preferences().readString("uuid"));
        assertTrue(preferences().readBoolean("has_confirmed"));
    }

    @Test
    public void expiredAccessTokenIsRefreshed() {
        Admin admin = Device.servers().admin;
        Directory.User user = admin.createUser("vuk@example.org", "Vuk", "Ilić");
        admin.createIdentity(user.uuid, "Vuk eSign", "eSign");
        // A lifetime of 6 makes the token short-lived. The test then waits 12 000 ms of wall-clock
        // time before it uses the token.
        admin.setAccessTokenLifetime(6);
        try {
            MainActivity activity = register(user);
            String first = preferences().readString("access_token");
            long expired = System.currentTimeMillis() + 12_000;
            Device.idleUntil(() -> System.currentTimeMillis() > expired);
            // Proceeding loads the identity list, which needs an authorised call. One listed item,
            // the identity created above, shows the call went through. A changed stored token then
            // shows that it was refreshed.
            activity.findViewById(R.id.buttonProceed).performClick();
            Device.idleUntil(() -> {
                RecyclerView identities = activity.findViewById(R.id.recyclerViewIdentities);
                return identities != null && identities.getAdapter() != null && identities.getAdapter().getItemCount() == 1;
            });
            assertNotEquals(first, preferences().readString("access_token"));
        } finally {
            admin.setAccessTokenLifetime(300);
        }
    }

    @Test
    public void disabledUserIsWarned() {
        Admin admin = Device.servers().admin;
        Directory.User user = admin.createUser("lena@example.org", "Lena", "Jović");
        register(user);
        admin.setDisabled(user.uuid, true);
        // The restart makes the app contact the server again as the now-disabled user, and the
        // test waits for the warning in the result dialog.
        MainActivity reopened = Device.start();
        String warning = reopened.getString(R.string.user_disabled_warning);
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult) != null
                && warning.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString()));
    }

    @Test
    public void aLoginErrorWithoutMessageStillEndsTheLogin() {
        Device.start();
        // The model is built on the Application that Device.start prepared, after the per-process
        // state was reset.
        AuthViewModel model = new AuthViewModel(RuntimeEnvironment.getApplication());
        AtomicInteger ended = new AtomicInteger();
        model.authResult.observeForever(response -> ended.incrementAndGet());
        // An IOException carries no server message, yet the handler must still post exactly one
        // auth result.
        new LoginErrorHandler(model).accept(new IOException());
        assertEquals(1, ended.get());
    }

    @Test
    public void alreadyExpiredTokenTakesTheSessionErrorPath() {
        Admin admin = Device.servers().admin;
        Directory.User user = admin.createUser("iva@example.org", "Iva", "Lukić");
        register(user);
        // A negative lifetime means any token issued from now on is already expired.
        admin.setAccessTokenLifetime(-60);
        try {
            Device.start();
            long later = System.currentTimeMillis() + 5_000;
            Device.idleUntil(() -> System.currentTimeMillis() > later);
            // After five seconds the token key must read NON_EXISTING_KEY, which this test takes
            // as the stored token having been removed.
            assertEquals("NON_EXISTING_KEY", preferences().readString("access_token"));
        } finally {
            admin.setAccessTokenLifetime(300);
        }
    }
}
