/*
 * Robolectric tests of the app's push path. registered drives the real UI from a scanned account
 * through confirmation and the success screen to the notifications screen. push hands
 * NotificationService a message whose only data is a notification ID made through the admin hook.
 * The tests then wait until the app shows an ActionDialog for that request and check what it
 * stored and reported back.
 */
package rs.netset.secureauth.device.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.Device;
import app.dialogs2.ActionDialog;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.NotificationFragment;
import app.ui.main.SuccessFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.host.Host;
import standin.host.ShadowFirebaseInstanceId;
import standin.server.Admin;
import standin.server.Directory;
import standin.server.StandIns;

/** A push arrives: the badge count is stored and the pending request it announces opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    public static Admin admin() {
        return StandIns.start().admin;
    }

    /** A started app whose account was scanned and confirmed, on the identities screen. */
    public static MainActivity registered(Directory.User user) {
        Host.resetKeyStore();
        MainActivity activity = Device.start();
        MainFragment main = (MainFragment) Device.screen(activity);
        // The scan result goes straight to onActivityResult, as the camera screen would return it,
        // carrying the user's otpauth URI.
        shown(main).onActivityResult(CameraScan.REQUEST_CODE, CameraScan.RESULT_OK, CameraScan.resultOf(user.otpauthUri()));
        // Each step waits until the expected fragment is in the main frame and resumed, because
        // screen changes run later on the looper.
        Device.idleUntil(() -> shown(main).isResumed());
        shown(main).requireView().findViewById(R.id.buttonConfirmAccountCreate).performClick();
        Device.idleUntil(() -> shown(main) instanceof SuccessFragment && shown(main).isResumed());
        shown(main).requireView().findViewById(R.id.buttonProceed).performClick();
        Device.idleUntil(() -> shown(main) instanceof NotificationFragment && shown(main).isResumed());
        // Advances the main looper by one second, running tasks posted with delays up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static Fragment shown(MainFragment main) {
        // Looked up on every call, so it returns whichever fragment replaced the last one.
        return main.fragmentManager.findFragmentById(R.id.frameLayoutMainFragment);
    }

    private static void push(Directory.Notification notification) {
        // setupService creates the service and runs onCreate; the message carries only the
        // notification's UUID under "data".
        Robolectric.setupService(NotificationService.class).onMessageReceived(
                new RemoteMessage.Builder(ShadowFirebaseInstanceId.TOKEN).addData("data", notification.uuid).build());
    }

    @Test
    public void pushOpensThePendingRequest() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        MainActivity activity = registered(user);
        Directory.Notification login = admin().authenticationRequest(user.uuid, "Log in to the portal");
        push(login);
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(activity.activeDialogs.contains(dialog));
        // The badge count is read back from SecurePreferences under "notification_number"; one
        // push gives 1.
        assertEquals(1, new SecurePreferences(RuntimeEnvironment.getApplication()).readInt("notification_number"));
        // The test waits until the gateway records the request as seen after the app opened it.
        Device.idleUntil(() -> "seen".equals(admin().notification(login.uuid).statusInfo));
    }

    @Test
    public void aRequestClosedUnansweredLetsTheNextPushOpen() {
        Directory.User user = admin().createUser("ana@example.org", "Ana", "Kovač");
        registered(user);
        push(admin().authenticationRequest(user.uuid, "Log in to the portal"));
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        ActionDialog first = (ActionDialog) ShadowDialog.getLatestDialog();
        first.binding.imageViewClose.performClick();
        push(admin().authenticationRequest(user.uuid, "Log in to the shop"));
        // The second dialog must be a new one, not the first, showing that the closed request no
        // longer blocks the next.
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof ActionDialog);
    }
}
