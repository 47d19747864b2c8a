/*
 * Checks, without a running gateway, the device key pair and PKCS#10 request that enrolment sends,
 * using a hand-built configuration so the RSA and EC cases differ only in KeyAlgorithm. Two more
 * tests check where the Retrofit endpoint puts the signer-key path, and that an RSA key pair
 * round-trips an envelope key with Bouncy Castle as first provider.
 */
package rs.netset.samapi.sic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.Security;
import java.util.Arrays;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.Test;

import retrofit2.Retrofit;
import rs.netset.samapi.SAMType;
import rs.netset.samapi.data.Configuration;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.iam.domain.configuration.CurveName;
import rs.netset.samapi.iam.domain.configuration.KeyAlgorithm;
import rs.netset.samapi.sic.adapter.SIC2SMRetrofit;
import rs.netset.samapi.utils.CryptoUtils;
import rs.netset.samapi.utils.EnvelopeKey;

/** The device key pair and its PKCS#10 request, as enrolment makes them before calling the gateway. */
public class SICClientTest {

    private SICClient client() {
        SICClient client = SICClient.build(SAMType.NSTSAM, new Retrofit.Builder(), "https://gateway.test/");
        // This UUID becomes the CSR subject's common name, checked in assertSignedRequestFor.
        client.setUsername("0b7c2f0e-6a55-4c3e-9d7e-2f1b8e1d4a90");
        return client;
    }

    private static Configuration configuration(KeyAlgorithm algorithm) {
        Configuration configuration = new Configuration("sic");
        configuration.setKeyAlgorithm(algorithm);
        // Key size and curve are both set, so one configuration builder serves RSA and ECC alike.
        configuration.setKeySize(2048);
        configuration.setCurveName(CurveName.P256);
        return configuration;
    }

    private static void assertSignedRequestFor(KeyPair keyPair, PKCS10CertificationRequest csr) throws Exception {
        assertEquals("CN=0b7c2f0e-6a55-4c3e-9d7e-2f1b8e1d4a90", csr.getSubject().toString());
        // The signature check proves the request was signed with the pair's private key, not only
        // that it carries the public key.
        assertTrue(csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(keyPair.getPublic())));
    }

    @Test
    public void rsaConfigurationGivesRsaKeyAndSignedRequest() throws Exception {
        SICClient client = client();
        Configuration configuration = configuration(KeyAlgorithm.RSA);
        KeyPair keyPair = client.generateKeyPair(configuration);
        assertEquals("RSA", keyPair.getPublic().getAlgorithm());
        assertSignedRequestFor(keyPair, client.createCSR(keyPair, configuration));
    }

    @Test
    public void ecConfigurationGivesCurveKeyAndSignedRequest() throws Exception {
        SICClient client = client();
        Configuration configuration = configuration(KeyAlgorithm.ECC);
        KeyPair keyPair = client.generateKeyPair(configuration);
        assertEquals("EC", keyPair.getPublic().getAlgorithm());
        assertSignedRequestFor(keyPair, client.createCSR(keyPair, configuration));
    }

    @Test
    public void keyOfAnotherAlgorithmThanConfiguredIsRefused() {
        SICClient client = client();
        KeyPair ecKeyPair = client.generateKeyPair(configuration(KeyAlgorithm.ECC));
        // An EC key under an RSA configuration makes createCSR throw rather than build a request.
        assertThrows(SAMAPIException.class, () -> client.createCSR(ecKeyPair, configuration(KeyAlgorithm.RSA)));
    }

    @Test
    public void signerKeyRequestGoesUnderTheBaseUrlPath() {
        SICClient client = SICClient.build(SAMType.NSTSAM, new Retrofit.Builder(), "https://gateway.test/api/");
        // build with NSTSAM and a Retrofit builder yields an NSTSICClient whose SIC-to-SM adapter
        // is the Retrofit one, so both casts hold.
        SIC2SMRetrofit sic2sm = (SIC2SMRetrofit) ((NSTSICClient) client).getSic2sm();
        // request() only builds the call and nothing is sent; the path keeps "/api/" because the
        // endpoint path is resolved relative to the base URL, which Retrofit requires to end in a
        // slash.
        assertEquals("/api/iam/rest/signerKey", sic2sm.getSmRAEndpoint().getSignerKey("application/json", "Bearer t", "{}").request().url().encodedPath());
    }

    @Test
    public void envelopeKeyEncryptedWithBouncyCastleFirstDecrypts() {
        // The app puts Bouncy Castle first (KeyGenerationTask), as here.
        int position = Security.insertProviderAt(new BouncyCastleProvider(), 1);
        try {
            KeyPair keyPair = client().generateKeyPair(configuration(KeyAlgorithm.RSA));
            byte[] key = new byte[80];
            Arrays.fill(key, (byte) 7);
            byte[] enveloped = CryptoUtils.encryptEnvelopeKey(new EnvelopeKey(key), keyPair.getPublic());
            assertArrayEquals(key, CryptoUtils.decryptEnvelopeKey(enveloped, keyPair.getPrivate()).getEncoded());
        } finally {
            // The provider is removed only if this test added it, so one installed earlier stays
            // for later tests.
            if (position != -1) {
                Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
            }
        }
    }
}
