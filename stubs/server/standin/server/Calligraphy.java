// Stand-in for the document services of the gateway (gateway.authservice.example/api/calligraphy/rest/...),
// used by the tests: signs data-to-be-signed hashes with the user's active remote key (directly,
// or after a SAD request the device accepts), wraps each signature in a detached CMS SignedData,
// issues RFC 3161 time-stamp tokens from a TSA certificate of the test CA, verifies CMS signatures
// over a hash or a file (signature, certificate issued by the test CA, validity) and keeps a simple
// validation report of each verification, served as XML or PDF.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.jsonwebtoken.Claims;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.SamGateway.b64;
import static standin.server.SamGateway.okData;
import static standin.server.SamGateway.samError;
import static standin.server.SamGateway.text;

/**
 * Routes requests under the calligraphy REST prefix by operation name and HTTP method, and returns
 * false for any path or operation it does not match; matched operations run while holding the
 * directory's lock, after the bearer's user is looked up and the client certificate check is
 * called. signDTBSR signs the document hashes at once, while submitDTBSR stores the documents on
 * the transaction that the SAD request creates, so that a later signSAD can find them and build
 * the same response from the device's signatures. Each verification stores its XML report under a
 * random UUID together with the owning user's uuid. A report lookup succeeds only when that owner
 * and the userId path segment both match the caller.
 */
final class Calligraphy {

    /** Policy under which the stand-in TSA issues its tokens. */
    static final ASN1ObjectIdentifier TSA_POLICY = new ASN1ObjectIdentifier("1.2.3.4.1");

    private final Directory dir;
    private final IdentityProvider idp;
    private final SamGateway sam;
    private final SigningService signing;
    private final TestCa ca;
    private final KeyPair tsaKeys = TestCa.rsa(2048);
    final X509Certificate tsaCertificate;
    /** Validation reports by id: the user they belong to and the simple report XML. */
    private final Map<String, String[]> reports = new LinkedHashMap<>();

    Calligraphy(Directory dir, IdentityProvider idp, SamGateway sam, SigningService signing, TestCa ca) {
        this.dir = dir;
        this.idp = idp;
        this.sam = sam;
        this.signing = signing;
        this.ca = ca;
        this.tsaCertificate = ca.issueTimestamping(tsaKeys.getPublic(), "CN=Stand-in TSA,O=Stand-in");
    }

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        if (!r.path.startsWith("/api/calligraphy/rest/")) {
            return false;
        }
        String op = r.path.substring("/api/calligraphy/rest/".length());
        Claims bearer = idp.checkAccess(r.bearer());
        synchronized (dir) {
            Directory.User u = dir.users.get(bearer.getSubject());
            if (u == null) {
                throw samError(300, "Unknown user");
            }
            SamGateway.checkClientCertificate(r, u);
            ObjectNode data = Http.obj();
            if (op.equals("signDTBSR") && r.method.equals("POST")) {
                JsonNode b = r.json();
                Directory.Identity i = activeKey(u, r.header("client") != null ? r.header("client") : text(b, "keyAlias"));
                String hashAlgorithm = text(b, "hashAlgorithm");
                data.set("tspResponse", signed(i, hashAlgorithm, documents(b),
                        SamGateway.signHashes(i.key.keys.getPrivate(), hashAlgorithm, hashes(documents(b)))));
            } else if (op.equals("submitDTBSR") && r.method.equals("POST")) {
                JsonNode b = r.json();
                Directory.Identity i = activeKey(u, r.header("client") != null ? r.header("client") : text(b, "keyAlias"));
                ObjectNode sadRequest = sam.sadRequest(u, i, hashes(documents(b)), text(b, "hashAlgorithm"), "sign", null);
                dir.transactions.get(text(sadRequest, "transactionID")).documents = documents(b);
                ObjectNode tsp = Http.obj().put("keyAlias", i.key.alias);
                tsp.set("sadRequest", sadRequest);
                data.set("tspResponse", tsp);
            } else if (op.equals("signSAD") && r.method.equals("POST")) {
                JsonNode sad = r.json().get("sad");
                Directory.Transaction t = sad == null ? null : dir.transactions.get(text(sad, "transactionID"));
                if (t == null || t.documents == null) {
                    throw samError(300, "Unknown SAD transaction");
                }
                List<byte[]> signatures = signing.sad(r, "sign", sad, false);
                if (signatures == null) {
                    throw samError(548, "Signing declined by the user");
                }
                data.set("tspResponse", signed(t.identity, t.hashAlgorithm, t.documents, signatures));
            } else if (op.equals("timestamp/timestampHash") && r.method.equals("POST")) {
                data.set("timestampResponse", timestamp(r.json()));
            } else if ((op.equals("verify/verifyHash") || op.equals("verify/verifyFile")) && r.method.equals("POST")) {
                data.set("verificationResponse", verify(u, r.json(), op.endsWith("Hash")));
            } else if (op.startsWith("verify/report/") && r.method.equals("GET")) {
                // verify/report/{reportId}/{format}/user/{userId}
                String[] seg = op.split("/");
                data.set("validationReport", report(u, seg[2], seg[3], seg.length > 5 ? seg[5] : null));
            } else {
                return false;
            }
            r.sendJson(200, okData(data));
        }
        return true;
    }

    private Directory.Identity activeKey(Directory.User u, String alias) {
        Directory.Identity i = alias == null ? null : dir.identityByAlias(u, alias);
        if (i == null) {
            throw samError(300, "Unknown key " + alias);
        }
        if (!i.key.state.equals("Active")) {
            throw samError(602, "Key is in state " + i.key.state);
        }
        return i;
    }

    private static List<JsonNode> documents(JsonNode b) {
        List<JsonNode> out = new ArrayList<>();
        b.path("documents").forEach(out::add);
        if (out.isEmpty()) {
            throw samError(300, "No data to be signed");
        }
        return out;
    }

    private static List<byte[]> hashes(List<JsonNode> documents) {
        List<byte[]> out = new ArrayList<>();
        for (JsonNode d : documents) {
            out.add(b64(d, "data"));
        }
        return out;
    }

    /** TSPResponse: raw signatures, one detached CMS per document, the signing certificate. */
    private ObjectNode signed(Directory.Identity i, String hashAlgorithm, List<JsonNode> documents, List<byte[]> signatures)
            throws GeneralSecurityException, IOException {
        ObjectNode tsp = Http.obj().put("keyAlias", i.key.alias).put("digitalIdentityId", String.valueOf(i.id))
                .put("signAlgorithm", hashAlgorithm + "withRSA").put("size", signatures.size())
                .put("signingCertificate", b64(i.key.certificate.getEncoded()));
        ArrayNode raw = tsp.putArray("rawSignatures");
        ArrayNode docs = tsp.putArray("signedDataList");
        for (int k = 0; k < signatures.size(); k++) {
            raw.add(b64(signatures.get(k)));
            docs.addObject().put("fileName", text(documents.get(k), "fileName"))
                    .put("data", b64(cms(i.key.certificate, hashAlgorithm, signatures.get(k))));
        }
        return tsp;
    }

    /** Detached CMS SignedData without signed attributes: the signature is over the content hash itself. */
    static byte[] cms(X509Certificate cert, String hashAlgorithm, byte[] signature) throws GeneralSecurityException, IOException {
        X509CertificateHolder h = new JcaX509CertificateHolder(cert);
        AlgorithmIdentifier digest = new AlgorithmIdentifier(digestOid(hashAlgorithm), DERNull.INSTANCE);
        SignerInfo si = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(h.getIssuer(), h.getSerialNumber())), digest,
                (ASN1Set) null, new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new DEROctetString(signature), null);
        SignedData sd = new SignedData(new DERSet(digest), new ContentInfo(CMSObjectIdentifiers.data, null),
                new DERSet(h.toASN1Structure()), null, new DERSet(si));
        return new ContentInfo(CMSObjectIdentifiers.signedData, sd).getEncoded(ASN1Encoding.DER);
    }

    static ASN1ObjectIdentifier digestOid(String hashAlgorithm) {
        AlgorithmIdentifier a = new DefaultDigestAlgorithmIdentifierFinder().find(String.valueOf(hashAlgorithm).replace("SHA", "SHA-"));
        if (a == null) {
            throw samError(300, "Unsupported hash algorithm " + hashAlgorithm);
        }
        return a.getAlgorithm();
    }

    /** RFC 3161 time-stamp token over the document's hash, as the TimestampResponse's document. */
    private ObjectNode timestamp(JsonNode b) throws GeneralSecurityException, IOException {
        JsonNode doc = b.path("document");
        byte[] hash = b64(doc, "data");
        try {
            TimeStampTokenGenerator gen = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
                    .build("SHA256withRSA", tsaKeys.getPrivate(), tsaCertificate),
                    new JcaDigestCalculatorProviderBuilder().build().get(
                            new AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)), TSA_POLICY);
            gen.addCertificates(new JcaCertStore(Collections.singletonList(tsaCertificate)));
            TimeStampRequestGenerator request = new TimeStampRequestGenerator();
            request.setCertReq(true);
            byte[] token = gen.generate(request.generate(digestOid(text(b, "tsaHashAlgorithm")), hash),
                    new BigInteger(64, Directory.RANDOM), new Date(dir.now())).getEncoded();
            ObjectNode out = Http.obj();
            out.set("timestampedDocument", Http.obj().put("fileName", text(doc, "fileName")).put("data", b64(token)));
            return out;
        } catch (IllegalArgumentException | org.bouncycastle.tsp.TSPException | org.bouncycastle.operator.OperatorCreationException e) {
            throw samError(300, "Cannot time-stamp: " + e.getMessage());
        }
    }

    /**
     * Verifies every signer of the CMS signature in the request's document: over the hash in
     * originalData (Base64), or over the file (encapsulated, or Base64 in originalData).
     */
    private ObjectNode verify(Directory.User u, JsonNode b, boolean overHash) throws IOException {
        byte[] signature = b64(b.path("document"), "data");
        byte[] original = b64(b, "originalData");
        ObjectNode out = Http.obj();
        ArrayNode statuses = out.putArray("signatureStatuses");
        int valid = 0;
        int total = 0;
        StringBuilder xml = new StringBuilder();
        try {
            CMSSignedData cms = overHash || original == null ? new CMSSignedData(signature)
                    : new CMSSignedData(new CMSProcessableByteArray(original), signature);
            for (SignerInformation si : cms.getSignerInfos().getSigners()) {
                total++;
                ObjectNode st = statuses.addObject();
                List<String> errors = new ArrayList<>();
                @SuppressWarnings("unchecked")
                java.util.Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(si.getSID());
                X509Certificate cert = certs.isEmpty() ? null
                        : new JcaX509CertificateConverter().getCertificate(certs.iterator().next());
                boolean ok = cert != null;
                if (cert == null) {
                    errors.add("Signing certificate not found");
                } else {
                    try {
                        cert.verify(ca.certificate.getPublicKey());
                        cert.checkValidity(new Date(dir.now()));
                    } catch (GeneralSecurityException e) {
                        ok = false;
                        errors.add("Certificate is not trusted: " + e.getMessage());
                    }
                    if (!(overHash ? verifyOverHash(si, cert, original) : si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)))) {
                        ok = false;
                        errors.add("Signature value does not match the signed data");
                    }
                    st.put("certSubjectDN", cert.getSubjectX500Principal().getName()).put("certIssuer", cert.getIssuerX500Principal().getName())
                            .put("certSN", cert.getSerialNumber().toString(16)).put("certContent", b64(cert.getEncoded()))
                            .put("certValidFrom", cert.getNotBefore().getTime()).put("certValidTo", cert.getNotAfter().getTime());
                }
                st.put("valid", ok).put("indication", ok ? "TOTAL_PASSED" : "TOTAL_FAILED").put("signatureType", "CMS")
                        .put("hashAlgorithm", new org.bouncycastle.operator.DefaultAlgorithmNameFinder().getAlgorithmName(si.getDigestAlgorithmID()));
                errors.forEach(st.putArray("errors")::add);
                valid += ok ? 1 : 0;
                xml.append("<Signature valid=\"").append(ok).append("\" subject=\"")
                        .append(cert == null ? "" : cert.getSubjectX500Principal().getName().replace("\"", "&quot;")).append("\"/>");
            }
        } catch (Exception e) {
            throw samError(300, "Not a CMS signature: " + e.getMessage());
        }
        String id = UUID.randomUUID().toString();
        String report = "<SimpleReport documentID=\"" + id + "\" created=\"" + new Date(dir.now()).toInstant() + "\" signatures=\""
                + total + "\" valid=\"" + valid + "\">" + xml + "</SimpleReport>";
        reports.put(id, new String[]{u.uuid, report});
        out.put("valid", total > 0 && valid == total).put("numberOfSignatures", total).put("numberOfValidSignatures", valid)
                .put("policyName", "Stand-in basic CMS policy");
        out.set("simpleReport", reportNode(u, id, "xml", report));
        return out;
    }

    private static boolean verifyOverHash(SignerInformation si, X509Certificate cert, byte[] hash) throws Exception {
        if (hash == null) {
            return false;
        }
        if (si.getSignedAttributes() == null) {
            Signature s = Signature.getInstance("NONEwithRSA");
            s.initVerify(cert.getPublicKey());
            s.update(new DigestInfo(new AlgorithmIdentifier(si.getDigestAlgorithmID().getAlgorithm(), DERNull.INSTANCE), hash)
                    .getEncoded(ASN1Encoding.DER));
            return s.verify(si.getSignature());
        }
        ASN1OctetString digest = ASN1OctetString.getInstance(
                si.getSignedAttributes().get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0));
        Signature s = Signature.getInstance(new org.bouncycastle.operator.DefaultAlgorithmNameFinder()
                .getAlgorithmName(si.getDigestAlgorithmID()).replace("-", "") + "withRSA");
        s.initVerify(cert.getPublicKey());
        s.update(si.getEncodedSignedAttributes());
        return java.util.Arrays.equals(digest.getOctets(), hash) && s.verify(si.getSignature());
    }

    /** The stored report of the user in XML, or as a one-page PDF of its lines. */
    private ObjectNode report(Directory.User u, String id, String format, String userId) {
        String[] rep = reports.get(id);
        if (rep == null || !rep[0].equals(u.uuid) || !u.uuid.equals(userId)) {
            throw samError(300, "No report " + id + " for user " + userId);
        }
        if (!format.equals("xml") && !format.equals("pdf")) {
            throw samError(300, "Unsupported format " + format);
        }
        return reportNode(u, id, format, rep[1]);
    }

    private static ObjectNode reportNode(Directory.User u, String id, String format, String xml) {
        byte[] content = format.equals("pdf") ? pdf(xml.replace("><", ">\n<").split("\n")) : xml.getBytes(StandardCharsets.UTF_8);
        return Http.obj().put("documentID", id).put("userID", u.uuid).put("type", "SIMPLE").put("format", format)
                .put("locale", "en").put("xmlContent", xml).put("content", Base64.getEncoder().encodeToString(content));
    }

    /** A minimal PDF 1.4 document: one A4 page with the given lines in Helvetica. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 40 800 Td 12 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objects.length; k++) {
            offsets.add(pdf.length());
            pdf.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(o -> pdf.append(String.format("%010d 00000 n \n", o)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
