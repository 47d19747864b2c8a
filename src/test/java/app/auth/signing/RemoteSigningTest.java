/*
 * Drives the app through its own screens against the test gateway and signing service. Each test
 * starts a device and registers a new user. The admin side then raises a notification, which the
 * app fetches and shows as a dialog. The test taps confirm or cancel, waits for the result text,
 * and checks the server record (status, key state, signature) or the device's key store. The
 * helpers share the activity and user fields, so their order matters: mainScreen restarts the app
 * and waits for a stored access token before sync or openFirstRow can act.
 */
package app.auth.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.List;

import app.Device;
import app.dialogs2.BulkActionDialog;
import app.dialogs2.IssueCertDialog;
import app.dialogs2.ReissueCertDialog;
import app.dialogs2.SingleActionDialog;
import app.notification.ui.NotificationContainerFragment;
import app.notification.ui.NotificationsFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.main.NotificationFragment;
import app.ui.main.OtpFragment;
import app.ui.main.ScanQrFragment;
import app.ui.main.SuccessFragment;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.host.CameraScan;
import standin.server.Admin;
import standin.server.Directory;

/**
 * Remote signing through the app against the stand-in gateway and signing service: device
 * enrolment (job 38), issuing (21) and reissuing (22) a certificate, signing and sealing (19).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSigningTest {

    /**
     * Runs as each test instance is created, so the servers are up before any helper starts the
     * app.
     */
    private final Admin admin = Device.servers().admin;
    private MainActivity activity;
    private Directory.User user;

    @Test
    public void enrolmentStoresTheDeviceCertificateAndTheKeyCredentials() throws Exception {
        Directory.Identity identity = enrolWithIdentity();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The certificate and private key under these aliases were written by the app during
        // enrolment.
        keyStore.load(null);
        X509Certificate sic = (X509Certificate) keyStore.getCertificate("sic_certificate");
        // The stored certificate must equal the one the server recorded for this user.
        assertEquals(admin.user(user.uuid).sicCertificate, sic);
        PrivateKey key = (PrivateKey) keyStore.getKey("sic_private_key", null);
        // The signature algorithm follows the key type: an EC key gives SHA256withECDSA, and an
        // RSA key gives SHA256withRSA.
        String algorithm = "SHA256with" + (key.getAlgorithm().equals("EC") ? "ECDSA" : key.getAlgorithm());
        // Signing with the stored key and verifying with the stored certificate proves that the
        // pair belongs together.
        assertTrue(verify(sic, algorithm, sign(key, algorithm, "device"), "device".getBytes(StandardCharsets.UTF_8)));
        SecurePreferences preferences = new SecurePreferences(activity);
        // Enrolment records the identity's key state under its alias, and its password under the
        // alias followed by Password.
        assertEquals("Created", preferences.readString(identity.key.alias));
        assertEquals("<key-password>", preferences.readString(identity.key.alias + "Password"));
    }

    @Test
    public void confirmedCertificateRequestRenewsAndActivatesTheKey() throws Exception {
        Directory.Identity identity = enrolWithIdentity();
        // The restart reaches the main screen holding a token before the request is raised, so
        // sync can fetch it.
        mainScreen();
        Directory.Notification request = admin.requestCertificate(user.uuid, identity.uuid);
        sync();
        dialog(IssueCertDialog.class).binding.buttonConfirm.performClick();
        shown(R.string.end_entity_created);
        // The confirm made the server-side key Active. The notification status is updated
        // separately, so the test waits for it.
        assertEquals("Active", identity.key.state);
        Device.idleUntil(() -> "confirmed".equals(request.statusInfo));
    }

    @Test
    public void deniedCertificateRequestShowsTheDenial() throws Exception {
        // Here registration runs before the identity exists, unlike enrolWithIdentity. Only the
        // later request refers to it.
        user = Device.register(activity = Device.start());
        mainScreen();
        Directory.Identity identity = admin.createIdentity(user.uuid, "Ana eSign", "eSign");
        Directory.Notification request = admin.requestCertificate(user.uuid, identity.uuid);
        sync();
        dialog(IssueCertDialog.class).binding.buttonCancel.performClick();
        shown(R.string.creating_token_denied);
        // Cancelling the issue dialog marks the identity's key as declined on the server.
        assertTrue(identity.key.declined);
        Device.idleUntil(() -> "denied".equals(request.statusInfo));
    }

    @Test
    public void confirmedReissueAsksForANewCertificate() throws Exception {
        // This gives an identity whose key is already Active, with its issue request confirmed.
        Directory.Identity identity = activeIdentity();
        Directory.Notification reissue = admin.reissueCertificate(user.uuid, identity.uuid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sync();
        dialog(ReissueCertDialog.class).binding.buttonConfirm.performClick();
        shown(R.string.reissue_certificate_success);
        Device.idleUntil(() -> "confirmed".equals(reissue.statusInfo));
        // The admin raised two notifications, the issue request and the reissue, so the count of
        // three means confirming raised one more.
        assertEquals(3, admin.notifications(user.uuid).size());
    }

    @Test
    public void signedDocumentCarriesTheRemoteKeysSignature() throws Exception {
        Directory.Identity identity = activeIdentity();
        byte[] document = "contract".getBytes(StandardCharsets.UTF_8);
        // A request with one document is expected to open the single-action dialog.
        Directory.Notification n = admin.signRequest(user.uuid, identity.uuid, List.of("contract.pdf"), List.of(document));
        openFirstRow();
        dialog(SingleActionDialog.class).binding.buttonConfirm.performClick();
        shown(R.string.authentication_authorization_success);
        Directory.SadResult result = admin.sadResult(n.uuid);
        // The first returned signature must verify over the exact document bytes with the
        // identity's certificate under SHA256withRSA.
        assertTrue(verify(identity.key.certificate, "SHA256withRSA", result.signatures.get(0), document));
        Device.idleUntil(() -> "confirmed".equals(n.statusInfo));
    }

    @Test
    public void deniedBulkSealIsRecordedAsDenied() throws Exception {
        Directory.Identity identity = activeIdentity();
        // Two documents make this a bulk request, so the bulk-action dialog shows instead.
        Directory.Notification n = admin.sealRequest(user.uuid, identity.uuid, List.of("a.pdf", "b.pdf"),
                List.of(new byte[]{1}, new byte[]{2}));
        openFirstRow();
        dialog(BulkActionDialog.class).binding.buttonCancel.performClick();
        shown(R.string.authentication_authorization_success_deny);
        assertFalse(admin.sadResult(n.uuid).accepted);
        Device.idleUntil(() -> "denied".equals(n.statusInfo));
    }

    @Test
    public void expiredSignRequestShowsTheTimeOut() throws Exception {
        Directory.Identity identity = activeIdentity();
        Directory.Notification n = admin.signRequest(user.uuid, identity.uuid, List.of("late.pdf"), List.of(new byte[]{3}));
        openFirstRow();
        SingleActionDialog dialog = dialog(SingleActionDialog.class);
        // The request is expired on the server after its dialog is shown but before the confirm,
        // so the confirm reaches a request that has already timed out.
        admin.expire(n.uuid);
        dialog.binding.buttonConfirm.performClick();
        shown(R.string.authorization_time_out);
    }

    /** Registers a new device for a user who already has an identity (its key Created), as Device.register does. */
    private Directory.Identity enrolWithIdentity() {
        // Starting the app ends the previous process first, so the scan screen of a new device
        // shows.
        activity = Device.start();
        user = admin.createUser("user" + System.nanoTime() + "@example.org", "Ana", "Kovač");
        // The identity is created before the scan so it already exists when enrolment runs. Unlike
        // Device.register, this does not wait for the stored uuid or user info.
        Directory.Identity identity = admin.createIdentity(user.uuid, "Ana eSign", "eSign");
        ((ScanQrFragment) Device.child(activity)).binding.actionButton.performClick();
        Device.scanned(activity, CameraScan.resultOf(user.otpauthUri()));
        Device.idleUntil(() -> Device.child(activity) instanceof OtpFragment);
        ((OtpFragment) Device.child(activity)).binding.buttonRefresh.performClick();
        Device.idleUntil(() -> Device.child(activity) instanceof SuccessFragment);
        return identity;
    }

    /** A registered device whose user has an identity with an Active key, issued through the app. */
    private Directory.Identity activeIdentity() throws Exception {
        // Device.start comes first, and register then drives the scan and confirm on the activity
        // it returned.
        user = Device.register(activity = Device.start());
        mainScreen();
        Directory.Identity identity = admin.createIdentity(user.uuid, "Ana eSign", "eSign");
        Directory.Notification request = admin.requestCertificate(user.uuid, identity.uuid);
        sync();
        dialog(IssueCertDialog.class).binding.buttonConfirm.performClick();
        shown(R.string.end_entity_created);
        Device.idleUntil(() -> "confirmed".equals(request.statusInfo));
        return identity;
    }

    /** The app opened again after the registration: the main screen of a registered device. */
    private void mainScreen() {
        activity = Device.start();
        // The test also waits for a stored access token, and it treats NON_EXISTING_KEY as meaning
        // that no token is stored yet.
        Device.idleUntil(() -> Device.child(activity) instanceof NotificationFragment
                && !new SecurePreferences(activity).readString("access_token").equals("NON_EXISTING_KEY"));
    }

    /** The refresh on the main screen: pending notifications are fetched and the first one opens. */
    private void sync() {
        ((NotificationFragment) Device.child(activity)).binding.serverSyncButton.performClick();
    }

    /** The notification centre (pull-down button) and a tap on the first unread row. */
    private void openFirstRow() {
        ((NotificationFragment) Device.child(activity)).binding.pullDownButton.performClick();
        // The pull-down button replaces the container screen with the notification centre, which
        // holds the unread list.
        Device.idleUntil(() -> Device.screen(activity) instanceof NotificationContainerFragment);
        NotificationsFragment unread = ((NotificationContainerFragment) Device.screen(activity)).unreadFragment;
        // The list fills only after its fetch, so the test waits for an adapter and a bound first
        // row. A click before that would find no view holder.
        Device.idleUntil(() -> unread.adapter != null && unread.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        unread.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Dialogs stay in the shown list after they are dismissed, so both the wait and the pick
        // need isShowing. The first matching dialog is returned.
        Device.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get());
    }

    /** Waits until a result dialog shows the text. */
    private void shown(int text) {
        String expected = activity.getString(text);
        // Any showing dialog with a result view whose text equals the expected string passes, not
        // only the latest one.
        Device.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.textViewResult) != null
                && expected.equals(((TextView) d.findViewById(R.id.textViewResult)).getText().toString())));
    }

    private static byte[] sign(PrivateKey key, String algorithm, String data) throws Exception {
        // Standard JCA signing over the UTF-8 bytes of the text.
        Signature s = Signature.getInstance(algorithm);
        s.initSign(key);
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return s.sign();
    }

    private static boolean verify(X509Certificate certificate, String algorithm, byte[] signature, byte[] data) throws Exception {
        // Initialising with the certificate verifies against its public key.
        Signature s = Signature.getInstance(algorithm);
        s.initVerify(certificate);
        s.update(data);
        return s.verify(signature);
    }
}
