/*
 * Drives a registered device through pending server notifications. Each test creates a request on
 * the admin side, makes the main screen fetch it so the matching dialog opens, taps a button, then
 * polls the admin's copy of the notification for the status the device sent. opened writes the
 * confirmed-account preferences before the app is started a second time, so the main screen it
 * uses sees that account. deploymentKey must run before a login is approved or denied, because it
 * gives the admin and the app's manifest metadata the same random key; it is public and static so
 * other test classes can call it.
 */
package app.dialogs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.SecureRandom;
import java.time.Duration;
import java.util.Base64;

import app.Device;
import app.dialogs.ResultDialog;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.SecurePreferences;
import app.ui.main.MainFragment;
import app.ui.main.NotificationFragment;
import rs.netset.secureauth.R;
import standin.server.Admin;
import standin.server.Directory;

/** Jobs 18, 20, 23: a pending login request, identity selection or info notification opens on the main screen's sync. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationRequestsTest {

    private final Admin admin = Device.servers().admin;
    /**
     * The nanoTime suffix keeps this user's e-mail distinct from users created by other test
     * instances on the same admin.
     */
    private final Directory.User user = admin.createUser("ana" + System.nanoTime() + "@example.org", "Ana", "Kovač");
    private final Context context = RuntimeEnvironment.getApplication();

    /** A confirmed device (written on the new device as IdentitiesTest does) on its main screen taps sync, which opens the pending request. */
    private <T extends Dialog> T opened(Class<T> type) {
        // The preferences are written between two starts; only the second start, whose main screen
        // is used below, sees the confirmed account written here.
        Device.start();
        SecurePreferences preferences = new SecurePreferences(context);
        // The OTP URI is stored as KeyStoreCipher ciphertext under alias "enc" and item "otp", not
        // as plain text.
        preferences.writeBytes("shared_otp", new KeyStoreCipher("enc").encryptText("otp", user.otpauthUri()));
        preferences.writeString("uuid", user.uuid);
        preferences.writeBoolean("has_confirmed", true);
        // Takes the first fragment of the main screen's own fragment manager, which must be the
        // NotificationFragment for this cast to succeed.
        NotificationFragment screen = (NotificationFragment) ((MainFragment) Device.screen(Device.start())).fragmentManager.getFragments().get(0);
        // The icon is tapped only after the screen has its identity presenter, so the tap does not
        // race the screen's setup.
        Device.idleUntil(() -> screen.identityPresenter != null);
        screen.rootView.findViewById(R.id.imageViewNotification).performClick();
        // Earlier dialogs may still be the latest for a while, so the poll waits for one of the
        // requested type, which is then returned cast.
        Device.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The deployment's key, as the device's installed app and the relying party are both configured with it. */
    public static void deploymentKey() {
        Context context = RuntimeEnvironment.getApplication();
        // 32 fresh random bytes per call, so each test gets its own key.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        Device.servers().admin.setExternalAuthKey(key);
        // Robolectric's mutable package info puts the Base64 form of the same bytes under
        // external_auth_key in the app's metadata, matching what the admin was given.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putString("external_auth_key", Base64.getEncoder().encodeToString(key));
    }

    private Directory.Notification answered(Directory.Notification n) {
        // A notification counts as answered only once its status is set and is not "seen", the
        // value it takes when a request is merely opened, so this poll skips that intermediate
        // state.
        Device.idleUntil(() -> admin.notification(n.uuid).statusInfo != null && !admin.notification(n.uuid).statusInfo.equals("seen"));
        return admin.notification(n.uuid);
    }

    private String result() {
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void approvingALoginSendsTheCurrentCodeToTheRelyingParty() {
        deploymentKey();
        Directory.Notification n = admin.authenticationRequest(user.uuid, "Log in to the portal?");
        ActionDialog dialog = opened(ActionDialog.class);
        assertEquals("Log in to the portal?", dialog.binding.textViewMessage.getText().toString());
        // Confirming only after "seen" has arrived keeps the later poll in answered from being
        // satisfied by an earlier status.
        Device.idleUntil(() -> "seen".equals(admin.notification(n.uuid).statusInfo));
        dialog.binding.buttonConfirm.performClick();
        assertEquals("confirmed", answered(n).statusInfo);
        // externalAuthResult is what the relying party received, and it must equal the status the
        // device gave.
        assertEquals("confirmed", admin.notification(n.uuid).externalAuthResult);
        assertEquals(context.getString(R.string.authentication_authorization_success), result());
    }

    @Test
    public void denyingALoginSendsTheDenyValue() {
        deploymentKey();
        Directory.Notification n = admin.authenticationRequest(user.uuid, "Log in to the portal?");
        opened(ActionDialog.class).binding.buttonCancel.performClick();
        assertEquals("denied", answered(n).statusInfo);
        assertEquals("denied", admin.notification(n.uuid).externalAuthResult);
        assertEquals(context.getString(R.string.authentication_authorization_success_deny), result());
    }

    @Test
    public void anExpiredLoginRequestIsNotOpened() {
        Directory.Notification n = admin.authenticationRequest(user.uuid, "Log in to the portal?");
        // The expired request comes first; the info notice gives the sync something else to open.
        // An InfoDialog opening while the login's status stays null shows the expired request was
        // skipped and not even marked seen.
        admin.expire(n.uuid);
        admin.info(user.uuid, "Notice", "Maintenance tonight");
        opened(InfoDialog.class);
        assertNull(admin.notification(n.uuid).statusInfo);
    }

    @Test
    public void anOpenLoginRequestRunsOutAtItsTtl() {
        admin.authenticationRequest(user.uuid, "Log in to the portal?");
        ActionDialog dialog = opened(ActionDialog.class);
        // Advancing the main looper by the default TTL lets any countdown scheduled on it reach
        // its end without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Admin.DEFAULT_TTL_MILLIS));
        assertEquals(context.getString(R.string.status_expired), dialog.binding.textViewStatus.getText().toString());
        assertEquals(View.GONE, dialog.binding.buttonConfirm.getVisibility());
    }

    @Test
    public void theIdentityTheUserPicksIsSent() {
        admin.createIdentity(user.uuid, "Sign", "eSign").state = "Active";
        Directory.Identity seal = admin.createIdentity(user.uuid, "Seal", "eSeal");
        seal.state = "Active";
        Directory.Notification n = admin.identitySelection(user.uuid, "Which identity for the portal?");
        AuthorizeActionDialog dialog = opened(AuthorizeActionDialog.class);
        // Confirm stays disabled until a row of the list has been picked.
        assertFalse(dialog.binding.buttonConfirm.isEnabled());
        RecyclerView list = dialog.findViewById(R.id.recyclerViewAuthorizeAction);
        // Row index 1 is the second identity created, Seal, so its id is the one the admin must
        // record.
        list.getChildAt(1).performClick();
        dialog.binding.buttonConfirm.performClick();
        assertEquals("confirmed", answered(n).statusInfo);
        assertEquals(String.valueOf(seal.id), String.valueOf(admin.notification(n.uuid).chosenIdentityId));
    }

    @Test
    public void rejectingTheIdentitySelectionDeniesIt() {
        admin.createIdentity(user.uuid, "Sign", "eSign").state = "Active";
        Directory.Notification n = admin.identitySelection(user.uuid, "Which identity for the portal?");
        opened(AuthorizeActionDialog.class).binding.buttonCancel.performClick();
        assertEquals("denied", answered(n).statusInfo);
        // A denial records no chosen identity.
        assertNull(admin.notification(n.uuid).chosenIdentityId);
        // A refresh that reached the server before the denial sees no status; the selection stays closed.
        admin.notification(n.uuid).statusInfo = null;
        admin.notification(n.uuid).state = "Created";
        admin.info(user.uuid, "Notice", "Maintenance tonight");
        // The broadcast triggers a fresh fetch; opening the info dialog rather than the selection,
        // and a stored count of 1, show the reset request was not offered again.
        context.sendBroadcast(new Intent("notification_arrived"));
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        assertEquals(1, new SecurePreferences(context).readInt("notification_number"));
    }

    @Test
    public void aReadyCertificateIsShownAsAResultAndMarkedSeen() {
        // A CertificateReady info opens as a ResultDialog with the end-entity text, and the device
        // still reports it as seen.
        Directory.Notification n = admin.info(user.uuid, "CertificateReady", "Your certificate is ready");
        opened(ResultDialog.class);
        assertEquals(context.getString(R.string.end_entity_created), result());
        Device.idleUntil(() -> "seen".equals(admin.notification(n.uuid).statusInfo));
    }
}
