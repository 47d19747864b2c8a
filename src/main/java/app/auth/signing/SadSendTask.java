package app.auth.signing;

import java.security.Security;
import java.util.concurrent.Callable;

import n.b.f.b.b0.c.h3;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.security.keystore.KeyStoreCipher;

import o.q.b;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.SignOpType;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sic.SICClient;

/**
 * Sends an accept or deny decision for a signing request and returns which one was sent.
 */
public final class SadSendTask implements Callable<Boolean> {

    public final AuthViewModel viewModel;
    public final boolean accept;
    public final SADRequest sadRequest;
    public final SignOpType opType;

    public SadSendTask(AuthViewModel viewModel, SADRequest sadRequest, boolean accept, SignOpType opType) {
        this.viewModel = viewModel;
        this.sadRequest = sadRequest;
        this.accept = accept;
        this.opType = opType;
    }

    @Override
    public Boolean call() {
        KeyStoreCipher cipher = new KeyStoreCipher("store_load");
        // Puts BouncyCastle at top priority; if a provider with that name is already installed,
        // the call changes nothing.
        Security.insertProviderAt(new BouncyCastleProvider(),1);
        b clientConfig = h3.k1(viewModel.context);
        SICClient client = SICClient.build(SAMType.NSTSAM,
                clientConfig,
                "https://signing-service.example/api/");
        client.setAuthTokenProvider(new AuthTokenProvider2(viewModel));
        client.setUsername(viewModel.getPreferences().getString("uuid"));
        client.setSICCredentials(cipher.getPrivateKey2(), cipher.getCertificate());
        // The cast requires the request to be an NSTSADRequest; any other type throws here.
        String keyAlias = ((NSTSADRequest) sadRequest).getKeyAlias();
        // The password key is the alias plus a suffix, so alias "k1" reads "k1Password".
        String keyPassword = viewModel.getPreferences().getString(keyAlias + "Password");
        client.sendSAD(accept ? client.accept(sadRequest,
                keyPassword) :
                client.deny(sadRequest,
                        keyPassword), opType);
        // Returns the decision that was sent, not anything returned by sendSAD.
        return accept;
    }
}
