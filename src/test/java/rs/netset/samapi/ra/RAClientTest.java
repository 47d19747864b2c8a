/*
 * Tests RAClient as an RA back end: creating and deleting signers, reading profiles, the key
 * lifecycle, unblocking a password, renewing a CSR request, registering a device certificate, and
 * refusing a wrong secret or another SAM type. relayed swaps a device client's SIC2SM for a
 * dynamic proxy, so each SAM call the device makes goes through this RA client or to the admin's
 * CA. Calls thus run from device to proxy to RA to server. Each test instance registers a service
 * client of its own in its constructor.
 */
package rs.netset.samapi.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.callback.DefaultKeyCredentialsProvider;
import rs.netset.samapi.data.AuthorizationProfile;
import rs.netset.samapi.data.Configuration;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.data.KeyProfile;
import rs.netset.samapi.data.Signer;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.iam.domain.configuration.KeyAlgorithm;
import rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO;
import rs.netset.samapi.iam.rest.dto.TokenHolderDTO;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.KeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.UnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;
import rs.netset.samapi.sic.NSTSICClient;
import rs.netset.samapi.sic.SIC2SM;
import rs.netset.samapi.sic.SICClient;
import rs.netset.samapi.sic.SICClientResteasyTest;
import standin.server.Directory;

/** RAClient (a service client of the SAM's RA API) against the stand-in, relaying a signer's device. */
public class RAClientTest {

    private final RAClient ra;

    public RAClientTest() throws Exception {
        ra = ra(true);
    }

    /** A registered service client; the base URL goes where build takes the trust store password. */
    static RAClient ra(boolean rightSecret) throws Exception {
        // System.nanoTime keeps the name distinct, so every call registers a new service client.
        String name = "ra-" + System.nanoTime();
        // The returned key store is protected with "store-pass", the same password then passed to
        // build.
        KeyStore keyStore = SICClientResteasyTest.admin().serviceClient(name, "secret-" + name, "store-pass".toCharArray());
        RAClient ra = RAClient.build(SAMType.NSTSAM, keyStore, "store-pass", null, "https://gateway.authservice.example/api/ra");
        // With "guess" as the secret, later calls are refused with code 401, as
        // wrongSecretAndOtherSamAreRefused shows.
        ra.setLoginCredentials(name, rightSecret ? "secret-" + name : "guess", null);
        return ra;
    }

    /** The device's SAM calls relayed by the RA client (an RA's back end); the CA issues the certificates. */
    static <T extends SICClient> T relayed(T device, RAClient ra) {
        ((NSTSICClient) device).setSic2sm((SIC2SM) Proxy.newProxyInstance(SIC2SM.class.getClassLoader(), new Class<?>[]{SIC2SM.class}, (p, m, a) -> {
            // The proxy dispatches on the method name, and the argument indexes follow the SIC2SM
            // parameter lists: index 2 for most calls, 3 for createToken. Any method not listed
            // throws, so an unexpected call fails the test.
            switch (m.getName()) {
                // createEEAndCertificate bypasses the RA: the admin certifies the CSR directly.
                // createToken first has the RA sign the CSR and then certifies the result.
                case "createEEAndCertificate": return SICClientResteasyTest.admin().certify(((EECertificateReqDataDTO) a[2]).getCsr(), false).getEncoded();
                case "registerAuthCertificate": ra.registerAuthCertificate((CertificateActivationData) a[2]); return null;
                case "createToken": return SICClientResteasyTest.admin().certify(ra.signCSR(((TokenHolderDTO) a[3]).getCsrAD()), true).getEncoded();
                case "activateKey": ra.activateKey((KeyActivationData) a[2]); return null;
                case "getSignerKeysMetadata": return ra.getKeys2((KeyRequest) a[2]);
                case "credentialTransactionRequest": return ra.requestCredentialTransaction((CredentialTransactionRequest) a[2]);
                case "unblockKeyPassword": ra.unblockKeyPassword((UnblockPasswordData) a[2]); return null;
                case "renewCsrADReq": return ra.renewCsrADRequest((RenewCsrADReq) a[2]);
                default: throw new UnsupportedOperationException(m.getName());
            }
        }));
        return device;
    }

    /** A signer with an enrolled device (its calls relayed) and the CsrADReq of a new key of the first profile. */
    private CsrADReq newKey(Directory.User u) throws Exception {
        // The signer is created with the first authorization profile, then the RA generates a key
        // request for the first key profile.
        ra.createSigner(new Signer(u.uuid, ra.getAuthorizationProfiles().get(0).getData().getUuid()));
        return ra.generateSigningKey(u.uuid, ra.getKeyProfiles().get(0).getData().getUuid());
    }

    private static SICClient device(Directory.User u, RAClient ra) throws Exception {
        // enrol supplies the device's credentials, client builds a SIC client for the user, and
        // relayed routes its SAM calls through the RA.
        return relayed(SICClientResteasyTest.client(u.uuid, SICClientResteasyTest.enrol(u.uuid)), ra);
    }

    @Test
    public void signersAreCreatedReadListedAndDeleted() throws Exception {
        Directory.User u = SICClientResteasyTest.user();
        String profile = ra.getAuthorizationProfiles().get(0).getData().getUuid();
        ra.createSigner(new Signer(u.uuid, profile));
        assertEquals(profile, ra.getSigner(u.uuid).getAuthorizationProfileUUID());
        assertTrue(ra.getSigners().stream().anyMatch(s -> s.getUsername().equals(u.uuid)));
        ra.deleteSigner(new Signer(u.uuid, profile));
        // Once the signer is deleted, reading it throws SAMAPIException with code 300.
        assertEquals(300, assertThrows(SAMAPIException.class, () -> ra.getSigner(u.uuid)).getCode());
    }

    @Test
    public void profilesAreListedAndReadByUuid() {
        // Index 1 needs at least two key profiles, and the profile read back by UUID must match
        // the listed one by name.
        KeyProfile listed = ra.getKeyProfiles().get(1);
        assertEquals(listed.getData().getName(), ra.getKeyProfile(listed.getData().getUuid()).getData().getName());
        assertEquals(2048, listed.getData().getSize());
        AuthorizationProfile auth = ra.getAuthorizationProfiles().get(1);
        assertEquals(auth.getData().getName(), ra.getAuthorizationProfile(auth.getData().getUuid()).getData().getName());
    }

    @Test
    public void signerKeyIsGeneratedCertifiedActivatedListedAndDeleted() throws Exception {
        Directory.User u = SICClientResteasyTest.user();
        SICClient device = device(u, ra);
        // The credentials provider supplies "key-pass" and "12345678"; the second value is what
        // the unblock test later passes as the unblock code.
        KeyInfo2 key = device.requestRemoteSigningCertificate(true, newKey(u), null, new DefaultKeyCredentialsProvider("key-pass", "12345678"));
        device.activateRemoteKey(key);

        // After activation the RA reports the key as Active, and both the device's and the RA's
        // key lists start with it.
        assertEquals("Active", ra.getKey2(key.getKeyAlias()).getState());
        assertEquals(key.getKeyAlias(), device.getKeys2().get(0).getKeyAlias());
        assertEquals(key.getKeyAlias(), ra.getKeys(u.uuid).get(0).getKeyAlias());
        ra.deleteKey(key.getKeyAlias());
        // Deleting the key leaves the signer with no keys.
        assertTrue(ra.getKeys2(u.uuid).isEmpty());
    }

    @Test
    public void keyPasswordIsUnblockedAndCsrRequestRenewedThroughRa() throws Exception {
        Directory.User u = SICClientResteasyTest.user();
        SICClient device = device(u, ra);
        KeyInfo2 key = device.requestRemoteSigningCertificate(true, newKey(u), null, new DefaultKeyCredentialsProvider("key-pass", "12345678"));
        device.unblockKeyPassword(key.getKeyAlias(), "12345678", "new-pass");
        // The new password lands on the key of the user's first identity on the server.
        assertEquals("new-pass", SICClientResteasyTest.admin().user(u.uuid).identities.get(0).key.password);

        // The request uses the second key profile, and the device renews it through the relayed
        // renewCsrADReq.
        NSTCsrADReq request = (NSTCsrADReq) ra.generateSigningKey(u.uuid, ra.getKeyProfiles().get(1).getData().getUuid());
        NSTCsrADReq renewed = (NSTCsrADReq) device.renewCsrADRequest(request);
        assertEquals(request.getKeyAlias(), renewed.getKeyAlias());
        // Renewal keeps the key alias but gives a new transaction ID.
        assertNotEquals(request.getTransactionID(), renewed.getTransactionID());
    }

    @Test
    public void deviceCertificateIsRegisteredThroughRa() throws Exception {
        Directory.User u = SICClientResteasyTest.user();
        // A bare NSTSICClient gets its username and token provider set, so every server call it
        // makes goes through the proxy.
        NSTSICClient device = relayed(new NSTSICClient(), ra);
        device.setUsername(u.uuid);
        device.setAuthTokenProvider(SICClientResteasyTest.tokens(u.uuid));
        Configuration conf = new Configuration("sic");
        conf.setKeyAlgorithm(KeyAlgorithm.RSA);
        conf.setKeySize(2048);
        KeyPair keys = device.generateKeyPair(conf);
        X509Certificate cert = device.requestCertificate(keys.getPrivate(), device.createCSR(keys, conf), conf);
        // The certificate the device receives must equal the one the server stored for the user.
        assertEquals(cert, SICClientResteasyTest.admin().user(u.uuid).sicCertificate);
    }

    @Test
    public void wrongSecretAndOtherSamAreRefused() throws Exception {
        // The wrong secret fails on the first call that needs a login, with code 401.
        assertEquals(401, assertThrows(SAMAPIException.class, () -> ra(false).getKeyProfiles()).getCode());
        // Building for TridentSAM returns null, with every other argument null.
        assertNull(RAClient.build(SAMType.TridentSAM, null, null, null, null));
    }
}
