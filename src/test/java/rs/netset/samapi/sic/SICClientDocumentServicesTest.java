/*
 * Exercises the document services of a SICClient built on RESTEasy: signing hashes with a remote
 * key in one or two steps, RFC 3161 timestamping, verifying a CMS signature and fetching its
 * report. JUnit makes a new instance for each test, so the constructor enrols a device for a new
 * user each time. Keys are issued per test and must be activated before signing. Signatures and
 * timestamps are checked locally against DOCUMENT, which SSAClientTest also reuses.
 */
package rs.netset.samapi.sic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.Test;

import rs.netset.samapi.calligraphy.data.CalligraphyDocument;
import rs.netset.samapi.calligraphy.data.SigningDocument;
import rs.netset.samapi.calligraphy.data.TSPRequest;
import rs.netset.samapi.calligraphy.data.TSPResponse;
import rs.netset.samapi.calligraphy.data.TimestampRequest;
import rs.netset.samapi.calligraphy.data.ValidationReport;
import rs.netset.samapi.calligraphy.data.VerificationRequest;
import rs.netset.samapi.calligraphy.data.VerificationResponse;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.exception.SAMAPIException;
import standin.server.Directory;

/** SICClient's document services (calligraphy) over RESTEasy against the stand-in gateway. */
public class SICClientDocumentServicesTest {

    /**
     * verifies always checks signatures over these bytes, so every sign request here and in
     * SSAClientTest must carry the SHA-256 of exactly this array.
     */
    public static final byte[] DOCUMENT = "Contract of 17 December".getBytes(StandardCharsets.UTF_8);

    private final Directory.User user = SICClientResteasyTest.user();
    private final SICClient client;

    public SICClientDocumentServicesTest() throws Exception {
        client = SICClientResteasyTest.client(user.uuid, SICClientResteasyTest.enrol(user.uuid));
    }

    public static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    /** A SHA-256 sign request over the document's hash. */
    static TSPRequest request(byte[] document) throws Exception {
        SigningDocument doc = new SigningDocument();
        doc.setFileName("contract.txt");
        // The document's data is its 32-byte SHA-256 digest, not its content; the remote key signs
        // that digest, which verifies then accepts as SHA256withRSA over the full DOCUMENT.
        doc.setData(sha256(document));
        TSPRequest request = new TSPRequest();
        request.setHashAlgorithm("SHA256");
        request.getDocuments().add(doc);
        return request;
    }

    /**
     * SHA256withRSA hashes DOCUMENT itself before checking, so a signature made over
     * sha256(DOCUMENT) as a precomputed digest passes; initVerify throws for a certificate whose
     * key is not RSA.
     */
    public static boolean verifies(X509Certificate cert, byte[] signature) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(cert);
        s.update(DOCUMENT);
        return s.verify(signature);
    }

    /**
     * Issues a remote key with key password "key-pass" and activates it; keyNotYetActiveIsRefused
     * shows that signing without activation fails.
     */
    private KeyInfo2 activeKey() throws Exception {
        KeyInfo2 key = SICClientResteasyTest.issueKey(client, user.uuid);
        client.activateRemoteKey(key);
        return key;
    }

    @Test
    public void signDTBSRsSignsWithTheRemoteKey() throws Exception {
        KeyInfo2 key = activeKey();
        TSPResponse response = client.signDTBSRs(key.getKeyAlias(), request(DOCUMENT));
        assertTrue(verifies(key.getCertificate(), response.getRawSignatures().get(0)));
    }

    @Test
    public void submittedDTBSRsAreSignedWithTheAcceptedSAD() throws Exception {
        KeyInfo2 key = activeKey();
        // submitDTBSRs returns a SAD request; the device accepts it with the key password, and
        // only that SAD, in a new TSPRequest without documents, goes to signSAD, which signs the
        // hash submitted before.
        TSPResponse submitted = client.submitDTBSRs(key.getKeyAlias(), request(DOCUMENT));
        TSPRequest sadRequest = new TSPRequest();
        sadRequest.setSad(client.accept(submitted.getSadRequest(), "key-pass"));
        TSPResponse signed = client.signSAD(key.getKeyAlias(), sadRequest);
        assertTrue(verifies(key.getCertificate(), signed.getRawSignatures().get(0)));
    }

    @Test
    public void timestampHashGivesRfc3161Token() throws Exception {
        TimestampRequest request = new TimestampRequest();
        request.setDocument(new CalligraphyDocument("contract.txt", sha256(DOCUMENT)));
        request.setTsaHashAlgorithm("SHA256");
        byte[] token = client.timestampHash(request).getTimestampedDocument().getData();

        // The returned data must be a DER-encoded CMS SignedData holding a timestamp token, or
        // this constructor throws.
        TimeStampToken tst = new TimeStampToken(new CMSSignedData(token));
        X509CertificateHolder tsa = (X509CertificateHolder) tst.getCertificates().getMatches(tst.getSID()).iterator().next();
        // validate throws if the token's signature does not verify with that certificate or the
        // certificate is not one for timestamping, which fails the test.
        tst.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa));
        assertArrayEquals(sha256(DOCUMENT), tst.getTimeStampInfo().getMessageImprintDigest());
    }

    @Test
    public void signatureVerifiesOverFileNotOverOtherHashAndReportIsKept() throws Exception {
        byte[] cms = client.signDTBSRs(activeKey().getKeyAlias(), request(DOCUMENT)).getSignedDataList().get(0).getData();
        VerificationRequest request = new VerificationRequest();
        request.setDocument(new CalligraphyDocument("contract.p7s", cms));
        request.setOriginalData(Base64.getEncoder().encodeToString(DOCUMENT));
        VerificationResponse overFile = client.verifyFile(request);
        // The same request is reused with only the original data changed, now the hash of other
        // bytes, so verifyHash must find the signature invalid.
        request.setOriginalData(Base64.getEncoder().encodeToString(sha256("another".getBytes(StandardCharsets.UTF_8))));
        VerificationResponse overOtherHash = client.verifyHash(request);

        assertTrue(overFile.getValid());
        assertEquals(1, overFile.getNumberOfValidSignatures());
        assertFalse(overOtherHash.getValid());
        // The report is found by the document ID from the file verification's simple report;
        // ISO-8859-1 maps every byte to one char, so the "%PDF-" prefix can be read from binary
        // content.
        ValidationReport report = client.getReport(user.uuid, overFile.getSimpleReport().getDocumentID(), "pdf");
        assertTrue(new String(report.getContent(), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }

    @Test
    public void keyNotYetActiveIsRefused() throws Exception {
        KeyInfo2 key = SICClientResteasyTest.issueKey(client, user.uuid);
        SAMAPIException e = assertThrows(SAMAPIException.class, () -> client.signDTBSRs(key.getKeyAlias(), request(DOCUMENT)));
        assertEquals(602, e.getCode());
    }
}
