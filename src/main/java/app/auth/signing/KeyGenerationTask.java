/*
 * Prepares the device's signing setup in one blocking call. It builds a SIC client, enrols a
 * device certificate and private key when the server asks for one, loads the stored credentials,
 * and brings each remote key into a usable state. The per-alias "Created" marker written here is
 * read by RemoteSigningCertificateTask, which renews the CSR for such keys and clears the marker.
 * The result is the newly issued certificate, or null when no enrolment was needed.
 */
package app.auth.signing;

import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import app.network.api.http.client.config.HttpConfigs;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import app.security.keystore.KeyStoreCipher;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.data.Configuration;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.sic.SICClient;

import retrofit2.Retrofit;

public final class KeyGenerationTask implements Callable {
    public final AuthViewModel viewModel;

    public KeyGenerationTask(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final Object call() throws Exception {
        // Puts Bouncy Castle first in the provider list; on later runs the call changes nothing
        // because a provider with that name is already installed.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        KeyStoreCipher storage = new KeyStoreCipher("store_load");
        Retrofit.Builder clientConfig = HttpConfigs.getRetrofitBuilder(viewModel.getApplication());
        SICClient client = SICClient.build(SAMType.NSTSAM, clientConfig, "https://gateway.authservice.example/api/");
        client.setAuthTokenProvider(new AuthTokenProviderImpl(viewModel));
        Configuration configuration = client.getConfiguration();
        client.setSAMCredentials(configuration.getSignCertificate(), configuration.getEncryptionCertificate());
        // The username is the uuid stored in preferences, the same entry
        // RemoteSigningCertificateTask reads.
        client.setUsername(viewModel.getPreferences().readString("uuid"));
        boolean atzCertificateRequired = client.isAtzCertificateRequired();
        X509Certificate certificate = null;
        if (atzCertificateRequired) {
            KeyPair pair = client.generateKeyPair(configuration);
            PKCS10CertificationRequest csr = client.createCSR(pair, configuration);
            certificate = client.requestCertificate(pair.getPrivate(), csr, configuration);
            try {
                // Store failures are only printed; the method goes on and still returns the issued
                // certificate even if it was not saved.
                storage.keyStore.setCertificateEntry("sic_certificate", certificate);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            PrivateKey key = pair.getPrivate();
            try {
                // The key is stored with a null password and the issued certificate as its
                // one-element chain.
                storage.keyStore.setKeyEntry("sic_private_key", key, null, new Certificate[]{certificate});
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        // Runs on both paths, so when no enrolment happened the credentials come from whatever the
        // key store already holds.
        client.setSICCredentials(storage.getPrivateKey(), storage.getCertificate());
        for (KeyInfo2 info : client.getKeys2()) {
            // Each key is handled in its own try, so a failing key is printed and the loop moves
            // on to the next one.
            try {
                if (info.getState().equals("Created")) {
                    viewModel.getPreferences().writeString(info.getKeyAlias() + "Password", "<key-password>");
                    viewModel.getPreferences().writeString(info.getKeyAlias() + "PUK", "<key-password>");
                    viewModel.getPreferences().writeString(info.getKeyAlias(), "Created");
                    // Keys in the "Created" state skip activation and unblocking; only their
                    // preference entries and marker are written.
                    continue;
                }
                // Keys still waiting for their first certificate are activated first
                if (info.getState().equals("Processing.PendingFirstCertificate")) {
                    X509Certificate remoteSigningCertificate = client.getRemoteSigningCertificate(info.getKeyAlias());
                    KeyInfo2 activatedInfo = new KeyInfo2();
                    activatedInfo.setKeyAlias(info.getKeyAlias());
                    activatedInfo.setCertificate(remoteSigningCertificate);
                    client.activateRemoteKey(activatedInfo);
                }
                // Reached for every state except "Created", including keys just activated above.
                client.unblockKeyPassword(info.getKeyAlias(), "<key-password>", "<key-password>");
                viewModel.getPreferences().writeString(info.getKeyAlias() + "Password", "<key-password>");
                viewModel.getPreferences().writeString(info.getKeyAlias() + "PUK", "<key-password>");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return certificate;
    }
}
