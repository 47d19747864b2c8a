/*
 * Callable that sends an accept or deny decision for a SADRequest through a SICClient and returns
 * the accept flag. Each call builds a new client with the Retrofit builder from HttpConfigs, the
 * auth token provider, the stored uuid as username, and a private key and certificate from a
 * KeyStoreCipher. The key password is read from preferences under the request's key alias followed
 * by "Password".
 */
package app.auth.signing;

import java.security.Security;
import java.util.concurrent.Callable;

import app.network.api.http.client.config.HttpConfigs;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.security.keystore.KeyStoreCipher;

import retrofit2.Retrofit;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.SignOpType;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sic.SICClient;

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
        // Inserting at position 1 gives BouncyCastle first priority among security providers
        // before the client is built.
        Security.insertProviderAt(new BouncyCastleProvider(),1);
        Retrofit.Builder clientConfig = HttpConfigs.getRetrofitBuilder(viewModel.context);
        SICClient client = SICClient.build(SAMType.NSTSAM,
                clientConfig,
                "https://signing-service.example/api/");
        client.setAuthTokenProvider(new DefaultAuthTokenProvider(viewModel));
        client.setUsername(viewModel.getPreferences().readString("uuid"));
        client.setSICCredentials(cipher.getPrivateKey(), cipher.getCertificate());
        // The cast requires the request to be an NSTSADRequest; any other SADRequest type throws
        // ClassCastException here.
        String keyAlias = ((NSTSADRequest) sadRequest).getKeyAlias();
        String keyPassword = viewModel.getPreferences().readString(keyAlias + "Password");
        // Only the branch chosen by accept is evaluated, and its result is sent together with the
        // operation type.
        client.sendSAD(accept ? client.accept(sadRequest,
                keyPassword) :
                client.deny(sadRequest,
                        keyPassword), opType);
        return accept;
    }
}
