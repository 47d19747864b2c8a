/*
 * Tests the device calls of a SICClient built on RESTEasy and holds the helpers the other gateway
 * tests share. Those tests call them in the order user, enrol, client, issueKey, then
 * activateRemoteKey. enrol uses a Retrofit-built client to make the device key pair, send its CSR
 * and store the key with the returned certificate in a PKCS#12 store. client then builds the
 * RESTEasy client from that store and sets the same key and certificate as its SIC credentials.
 */
package rs.netset.samapi.sic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Retrofit;
import rs.netset.samapi.SAMType;
import rs.netset.samapi.SignOpType;
import rs.netset.samapi.callback.AuthTokenProvider;
import rs.netset.samapi.callback.DefaultKeyCredentialsProvider;
import rs.netset.samapi.data.Configuration;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.utils.CommonUtils;
import standin.server.Admin;
import standin.server.Directory;
import standin.server.StandIns;

/** The device calls of SICClient over RESTEasy, with the key store's TLS client certificate. */
public class SICClientResteasyTest {

    /**
     * Protects both the PKCS#12 store and its "sic" entry; enrol, build and getKey in client must
     * all use this same value.
     */
    public static final String PASSWORD = "store-pass";
    /** The running stand-ins' admin hook (a Robolectric test run before may have restarted them). */
    public static Admin admin() {
        return StandIns.start().admin;
    }

    /**
     * Both overloads ask the admin hook each time they are called, the first without a transaction
     * ID, so no token is cached here.
     */
    public static AuthTokenProvider tokens(String uid) {
        return new AuthTokenProvider() {
            public String getAuthToken() {
                return admin().accessToken(uid, null);
            }

            public String getAuthToken(String transactionId) {
                return admin().accessToken(uid, transactionId);
            }
        };
    }

    /** Enrols the user's device as the app does (Retrofit) and puts its key and certificate in a key store. */
    public static KeyStore enrol(String uid) throws Exception {
        SICClient app = SICClient.build(SAMType.NSTSAM, new Retrofit.Builder(), "https://gateway.authservice.example/api/");
        app.setUsername(uid);
        app.setAuthTokenProvider(tokens(uid));
        Configuration conf = app.getConfiguration();
        // The key pair follows the gateway's configuration; the CSR made from it and its private
        // key go to requestCertificate, which returns the device certificate.
        KeyPair keys = app.generateKeyPair(conf);
        X509Certificate cert = app.requestCertificate(keys.getPrivate(), app.createCSR(keys, conf), conf);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // load(null, null) makes an empty store; setKeyEntry on a store that was never loaded
        // throws KeyStoreException.
        ks.load(null, null);
        ks.setKeyEntry("sic", keys.getPrivate(), PASSWORD.toCharArray(), new Certificate[]{cert});
        return ks;
    }

    /** The RESTEasy client of a user with the device key store. */
    public static SICClient client(String uid, KeyStore ks) throws Exception {
        SICClient client = SICClient.build(SAMType.NSTSAM, ks, PASSWORD);
        client.setUsername(uid);
        client.setAuthTokenProvider(tokens(uid));
        client.setSICCredentials((PrivateKey) ks.getKey("sic", PASSWORD.toCharArray()), (X509Certificate) ks.getCertificate("sic"));
        return client;
    }

    public static Directory.User user() {
        // System.nanoTime makes each call's account name different, so every call creates a new
        // user.
        return admin().createUser("resteasy-" + System.nanoTime() + "@example.org", "Rest", "Easy");
    }

    /** The certificate for a new identity's remote key, as the RequestCertificate notification asks (key password "key-pass"). */
    public static KeyInfo2 issueKey(SICClient client, String uid) throws Exception {
        Directory.Identity identity = admin().createIdentity(uid, "Signature", "eSign");
        String payload = admin().requestCertificate(uid, identity.uuid).payload;
        // The CSR request is a JSON string inside the payload, so asText takes it and fromJSON
        // parses it again; the SAD request further down is an object, read with toString instead.
        CsrADReq req = CommonUtils.fromJSON(new ObjectMapper().readTree(payload).at("/data/keyData/csrAdReq").asText(), CsrADReq.class);
        return client.requestRemoteSigningCertificate(true, req, identity.uuid, new DefaultKeyCredentialsProvider("key-pass", "12345678"));
    }

    @Test
    public void remoteKeyIsIssuedAndActivatedOverResteasy() throws Exception {
        Directory.User u = user();
        SICClient client = client(u.uuid, enrol(u.uuid));

        assertEquals("RSA", client.getConfiguration().getKeyAlgorithm().name());
        KeyInfo2 key = issueKey(client, u.uuid);
        client.activateRemoteKey(key);

        // A new user has only the one key issued above, so index 0 is that key.
        assertEquals("Active", client.getKeys2().get(0).getState());
        assertEquals(key.getCertificate(), client.getRemoteSigningCertificate(key.getKeyAlias()));

        // The sign request names the user's first identity, the one issueKey created.
        Directory.Notification n = admin().signRequest(u.uuid, admin().user(u.uuid).identities.get(0).uuid,
                Collections.singletonList("a.txt"), Collections.singletonList(new byte[]{1, 2, 3}));
        SADRequest sad = CommonUtils.fromJSON(new ObjectMapper().readTree(n.payload).at("/data/actionData/sadRequest").toString(), SADRequest.class);
        client.sendSAD(client.accept(sad, "key-pass"), SignOpType.sign);
        assertTrue(admin().sadResult(n.uuid).accepted);
    }

    @Test
    public void anotherUsersCertificateIsRefused() throws Exception {
        Directory.User u = user();
        // The key store was enrolled for u but the client claims another new user's name, and the
        // gateway refuses with code 10403.
        SICClient client = client(user().uuid, enrol(u.uuid));
        SAMAPIException e = assertThrows(SAMAPIException.class, client::getKeys2);
        assertEquals(10403, e.getCode());
    }

    @Test
    public void tridentSamHasNoClient() {
        assertNull(SICClient.build(SAMType.TridentSAM, (KeyStore) null, PASSWORD));
        assertThrows(NullPointerException.class, () -> SICClient.build(null, (KeyStore) null, PASSWORD));
    }
}
