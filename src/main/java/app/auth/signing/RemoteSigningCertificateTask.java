/*
 * Obtains and activates a remote signing certificate for one CSR in a single blocking call, then
 * stores the key's password and PUK in preferences and returns the key info. It depends on state
 * left by KeyGenerationTask: the device credentials in the key store and the per-alias "Created"
 * marker.
 */
package app.auth.signing;

import java.security.Security;
import java.util.concurrent.Callable;

import app.network.api.http.client.config.HttpConfigs;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.security.keystore.KeyStoreCipher;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.callback.DefaultKeyCredentialsProvider;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTCsrADReq;
import rs.netset.samapi.sic.SICClient;

import retrofit2.Retrofit;

public final class RemoteSigningCertificateTask implements Callable {
    public final AuthViewModel viewModel;
    public final CsrADReq csr;
    public final String digitalIdentityUUID;
    /**
     * Forwarded unchanged to requestRemoteSigningCertificate.
     */
    public final boolean accepted;

    public RemoteSigningCertificateTask(AuthViewModel authViewModel, CsrADReq csrADReq, String digitalIdentityUUID, boolean accepted) {
        this.viewModel = authViewModel;
        this.csr = csrADReq;
        this.digitalIdentityUUID = digitalIdentityUUID;
        this.accepted = accepted;
    }

    @Override
    public final Object call() throws Exception {
        CsrADReq csr = this.csr;
        KeyStoreCipher storage = new KeyStoreCipher("store_load");
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Retrofit.Builder clientConfig = HttpConfigs.getRetrofitBuilder(viewModel.getApplication());
        SICClient client = SICClient.build(SAMType.NSTSAM, clientConfig, "https://gateway.authservice.example/api/");
        client.setAuthTokenProvider(new DefaultAuthTokenProvider(viewModel));
        client.setUsername(viewModel.getPreferences().readString("uuid"));
        client.setSICCredentials(storage.getPrivateKey(), storage.getCertificate());
        // The CSR must be an NSTCsrADReq; any other CsrADReq type makes this cast throw
        // ClassCastException.
        NSTCsrADReq request = (NSTCsrADReq) csr;
        // A key left in the "Created" state needs a renewed request
        if (viewModel.getPreferences().readString(request.getKeyAlias()).equals("Created")) {
            csr = client.renewCsrADRequest(csr);
            // Clearing the marker after the renewal means a later run for the same alias sends the
            // CSR as given instead of renewing it again.
            viewModel.getPreferences().writeString(request.getKeyAlias(), "");
        }
        // Uses the local csr, which is the renewed request when the alias was marked and the
        // field's value otherwise.
        KeyInfo2 info = client.requestRemoteSigningCertificate(accepted, csr, digitalIdentityUUID,
                new DefaultKeyCredentialsProvider("<key-password>", "<key-password>"));
        client.activateRemoteKey(info);
        // Unlike KeyGenerationTask, the password and PUK stored here come from the returned key
        // info.
        viewModel.getPreferences().writeString(info.getKeyAlias() + "Password", info.getPassword());
        viewModel.getPreferences().writeString(info.getKeyAlias() + "PUK", info.getPUK());
        return info;
    }
}
