/*
 * Robolectric tests of registering through an activation link. The link is either typed into
 * SecretLinkDialog from the scan screen or delivered as an ACTION_VIEW intent at start, and the
 * registration pages load in MainFragment's WebView from the servers given by Device.servers().
 * The main test follows the link to CreatePasswordFragment and checks that mismatched passwords
 * are refused. It then checks that matching passwords finish on SuccessFragment with OTP, password
 * hash and certificate recorded for the user on the server. Other tests cover a link without an
 * action token, an expired token, the WebView client's certificate check per host, and a page
 * image without a QR code.
 */
package app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.Device;
import app.ui.dialog.SecretLinkDialog;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;
import standin.server.Directory;
import standin.server.StandIns;

/** Job 7: the activation link opens the stand-in's registration pages in the WebView. */
@RunWith(RobolectricTestRunner.class)
public class ActivationLinkTest {

    private static SecretLinkDialog typeLink(MainActivity activity, String link) {
        ((ScanQrFragment) Device.child(activity)).binding.subtitleText.performClick();
        SecretLinkDialog dialog = (SecretLinkDialog) ShadowDialog.getLatestDialog();
        dialog.views.secretLinkInput.setText(link);
        dialog.views.confirmButton.performClick();
        return dialog;
    }

    private static void typePassword(CreatePasswordFragment screen, String password, String confirm) {
        // secondInput takes the password and firstInput takes the repeat, as the method's
        // parameters name them.
        screen.binding.secondInput.setText(password);
        screen.binding.firstInput.setText(confirm);
        screen.binding.confirmButton.performClick();
    }

    @Test
    public void theLinkSetsTheAccountUpWithANewPassword() {
        MainActivity activity = Device.start();
        StandIns servers = Device.servers();
        // System.nanoTime() gives each run's user a different address.
        Directory.User user = servers.admin.createUser("link" + System.nanoTime() + "@example.org", "Mila", "Ilić");
        typeLink(activity, servers.admin.registrationLink(user.uuid));
        // Four seconds of looper time let the WebView load the registration pages before the test
        // polls for the password screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Device.idleUntil(() -> Device.child(activity) instanceof CreatePasswordFragment);
        CreatePasswordFragment password = (CreatePasswordFragment) Device.child(activity);
        // The two entries differ only in their last digit, so the error must show and the screen
        // must stay.
        typePassword(password, "Secret.123", "Secret.124");
        assertEquals(activity.getString(R.string.password_error), password.binding.messageText.getText().toString());
        typePassword(password, "Secret.123", "Secret.123");
        Device.idleUntil(() -> Device.child(activity) instanceof SuccessFragment);
        // The finished flow must have left the user with OTP configured, a password hash and a
        // certificate on the server.
        assertTrue(servers.admin.user(user.uuid).otpConfigured);
        assertNotNull(servers.admin.user(user.uuid).passwordHash);
        assertNotNull(servers.admin.user(user.uuid).sicCertificate);
    }

    @Test
    public void aLinkWithoutActionTokenIsRefused() {
        MainActivity activity = Device.start();
        // The address has the right host and realm but no login-actions/action-token path or key,
        // so it is rejected as not valid.
        SecretLinkDialog dialog = typeLink(activity, "https://auth.server.example/auth/realms/CloudID/account");
        assertEquals(activity.getString(R.string.link_not_valid), dialog.views.errorMessageText.getText().toString());
    }

    @Test
    public void anExpiredLinkOpenedFromTheMailShowsThePagesError() {
        // An ACTION_VIEW intent is how a link tapped in mail reaches the app.
        MainActivity activity = Device.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://auth.server.example/auth/realms/CloudID/login-actions/action-token?key=expired")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first condition covers the case of no dialog yet, and the second covers a dialog
        // without a result text.
        Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResult)).getText().toString().contains("Action expired"));
        // After the error, the inner screen is the scan screen.
        assertTrue(Device.child(activity) instanceof ScanQrFragment);
    }

    @Test
    public void aPageCertificateIsAcceptedOnlyForTheHostItIsIssuedFor() throws Exception {
        MainFragment main = (MainFragment) Device.screen(Device.start());
        X509Certificate served;
        // A real TLS handshake fetches the certificate that auth.server.example presents, so the
        // test uses exactly that leaf certificate.
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket("auth.server.example", 443)) {
            socket.startHandshake();
            served = (X509Certificate) socket.getSession().getPeerCertificates()[0];
        }
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        for (String url : new String[]{"https://auth.server.example/auth/", "https://other.example/auth/"}) {
            // The same SslError and certificate are reported once for the certificate's own host
            // and once for another host.
            main.webViewClient.onReceivedSslError(main.binding.webView, handler, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(served), url));
        }
        // The matching host must get proceed and the other host must get cancel, in that order.
        assertEquals(Arrays.asList("proceed", "cancel"), answers);
    }

    @Test
    public void aPageImageWithoutCodeSetsNoAccount() throws Exception {
        MainFragment main = (MainFragment) Device.screen(Device.start());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 21x21 PNG image carries no QR code.
        ImageIO.write(new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB), "png", png);
        // The value is wrapped in double quotes and carries the image as a base64 data URL.
        new QrImageCallback(main).onReceiveValue("\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"");
        // With no code found, no pending OTP is stored.
        assertNull(main.pendingOtp);
    }
}
