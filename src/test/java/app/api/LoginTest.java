/*
 * Calls the app's secure Retrofit client directly, with no screens, against the test login server.
 * Each test gets a newly created user and an API interface built from HttpConfigs. The login
 * helper sends a TOTP as the password grant and blocks on the single response. One test derives
 * the code from the user's otpauth URI, one sends a code that cannot match, and one checks that
 * the hostname verifier accepts the server's own certificate but rejects its issuer's.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.api.ssl.ServerHostnameVerifier;
import app.network.api.http.client.config.HttpConfigs;
import app.otp.OtpAccount;
import retrofit2.HttpException;
import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import standin.host.Host;
import standin.server.Directory;
import standin.server.StandIns;

/** The app's own Retrofit client logs in with the current TOTP against the stand-in login server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Directory.User user;
    private SecureAuthApi api;

    @Before
    public void setUp() {
        Host.install();
        user = StandIns.start().admin.createUser("ana@example.org", "Ana", "Kovač");
        // The client comes from HttpConfigs, so these calls go through the app's own client
        // configuration rather than a test-built one.
        api = HttpConfigs.getSecureRetrofit(context).create(SecureAuthApi.class);
    }

    private AuthenticationResponse login(String totp) {
        return api.loginWithUsernameAndTotp("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", user.uuid, totp).blockingGet();
    }

    @Test
    public void currentCodeOfTheScannedAccountLogsIn() throws Exception {
        OtpAccount account = new OtpAccount(user.otpauthUri());
        // Refreshing with the current wall-clock time gives the code for the current time step,
        // which the server checks against its own clock.
        account.refresh(System.currentTimeMillis());
        AuthenticationResponse response = login(account.code);
        assertEquals(user.uuid, HttpConfigs.getUserInfo(response.getAccessToken(), context).getUserId());
        assertEquals("Ana", HttpConfigs.getUserInfo(response.getAccessToken(), context).getFirstName());
    }

    @Test
    public void wrongCodeIsRefused() {
        // The fallback code depends on the server's current code: if that code is 000000, the test
        // sends 111111 instead, so the wrong code can never match by chance.
        HttpException refused = assertThrows(HttpException.class, () -> login("000000".equals(StandIns.start().admin.currentTotp(user.uuid)) ? "111111" : "000000"));
        assertEquals(401, refused.code());
    }

    @Test
    public void theLoginHostIsTrustedOnlyWithACertificateIssuedForIt() throws Exception {
        SSLSession session;
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket("auth.server.example", 443)) {
            socket.startHandshake();
            session = socket.getSession();
        }
        // The handshake happened through the default socket factory, so the session holds the
        // chain the server really presented.
        assertTrue(ServerHostnameVerifier.instance.verify("auth.server.example", session));
        // The same session presenting its issuer's certificate, which names another subject.
        Certificate issuer = session.getPeerCertificates()[1];
        // Index 1 of the peer chain is the issuer. The proxy answers getPeerCertificates with only
        // that certificate and forwards every other call to the real session, so the certificate
        // is the only difference.
        SSLSession other = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? new Certificate[]{issuer} : method.invoke(session, args));
        assertFalse(ServerHostnameVerifier.instance.verify("auth.server.example", other));
    }
}
