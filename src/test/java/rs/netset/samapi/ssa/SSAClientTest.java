/*
 * Tests SSAClient, the client a signing service uses, together with a signer's device client. The
 * constructor makes a new signer, enrols the device and activates a remote key for it. In the
 * tests the service submits a hash and gets a SAD request, the device accepts it with the key
 * password, and the service signs with that SAD. Each ssa call registers a new service client
 * under a unique name.
 */
package rs.netset.samapi.ssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static rs.netset.samapi.sic.SICClientDocumentServicesTest.DOCUMENT;
import static rs.netset.samapi.sic.SICClientDocumentServicesTest.sha256;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import rs.netset.samapi.SAMType;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.sam.crypto.api.HashAlgorithm;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sic.SICClient;
import rs.netset.samapi.sic.SICClientDocumentServicesTest;
import rs.netset.samapi.sic.SICClientResteasyTest;
import standin.server.Directory;

/** SSAClient (a service client of the signing service) against the stand-in, with a signer's device. */
public class SSAClientTest {

    private final Directory.User signer = SICClientResteasyTest.user();
    private final SICClient device;
    private final KeyInfo2 key;

    public SSAClientTest() throws Exception {
        device = SICClientResteasyTest.client(signer.uuid, SICClientResteasyTest.enrol(signer.uuid));
        key = SICClientResteasyTest.issueKey(device, signer.uuid);
        device.activateRemoteKey(key);
    }

    /** A registered service client; the base URL goes where build takes the trust store password. */
    static SSAClient ssa(boolean rightSecret) throws Exception {
        String name = "ssa-" + System.nanoTime();
        // The returned key store is protected with "store-pass", the same password build is given.
        KeyStore keyStore = SICClientResteasyTest.admin().serviceClient(name, "secret-" + name, "store-pass".toCharArray());
        SSAClient ssa = SSAClient.build(SAMType.NSTSAM, keyStore, "store-pass", null, "https://signing-service.example/api/ssa");
        // With rightSecret false the login secret is one the gateway never issued, as
        // wrongSecretAndOtherSamAreRefused needs.
        ssa.setLoginCredentials(name, rightSecret ? "secret-" + name : "guess");
        return ssa;
    }

    @Test
    public void signerKeysAreListedAndSignedWithTheDevicesSAD() throws Exception {
        SSAClient ssa = ssa(true);
        assertEquals(key.getKeyAlias(), ssa.getKeys2(signer.uuid).get(0).getKeyAlias());
        assertEquals("Active", ssa.getKey2(key.getKeyAlias()).getState());

        // One hash is submitted, so the list of signatures has one entry.
        SADRequest request = ssa.submitDTBSRs(signer.uuid, key.getKeyAlias(), HashAlgorithm.SHA256, Collections.singletonList(sha256(DOCUMENT)));
        List<byte[]> signatures = ssa.sign(device.accept(request, "key-pass"));
        assertTrue(SICClientDocumentServicesTest.verifies(key.getCertificate(), signatures.get(0)));
    }

    @Test
    public void cancelledSigningIsNotSigned() throws Exception {
        SSAClient ssa = ssa(true);
        SADRequest request = ssa.submitDTBSRs(signer.uuid, key.getKeyAlias(), HashAlgorithm.SHA256, Collections.singletonList(sha256(DOCUMENT)));
        // After the cancel, accept and sign both run inside the lambda, and the test only requires
        // that one of them throws with code 300.
        ssa.cancelSigning(request);
        SAMAPIException e = assertThrows(SAMAPIException.class, () -> ssa.sign(device.accept(request, "key-pass")));
        assertEquals(300, e.getCode());
    }

    @Test
    public void wrongSecretAndOtherSamAreRefused() throws Exception {
        SAMAPIException e = assertThrows(SAMAPIException.class, () -> ssa(false).getKeys2(signer.uuid));
        assertEquals(401, e.getCode());
        // TridentSAM gives no service client, even with every other argument null.
        assertNull(SSAClient.build(SAMType.TridentSAM, null, null, null, null));
    }
}
