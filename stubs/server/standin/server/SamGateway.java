// Stand-in for the SAM/RA gateway (gateway.authservice.example/api/iam/rest/...), used by the
// start command and the tests: SAM configuration, device (SIC) certificate from the app's PKCS#10
// by the test CA, its registration (CAD signature + token binding), the user's remote keys and
// their states, EE certificates, key activation, credential transactions and password unblock,
// CsrADReq renewal and createToken. It also builds the CsrADReq/SADRequest envelopes that
// notifications carry (random 80-byte envelope key RSA-encrypted to the SIC certificate, HMAC,
// SAM signature) and checks every signature, MAC and token binding the app sends back.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.jsonwebtoken.Claims;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the /api/iam/rest/ routes under a lock on the shared directory, reporting most failures
 * as HTTP 200 bodies with a nonzero code. A device must first get a certificate issued from its
 * CSR and then register it with a signed request whose auth token is bound to that certificate's
 * thumbprint-derived id, since most other operations check signatures against the registered
 * certificate. Each CsrADReq, SAD or credential transaction stores an 80-byte random envelope:
 * bytes 0–32 are the AES key, 32–48 the IV and 48–80 the HMAC key, RSA-encrypted to the device
 * certificate. The directory holds each transaction until its answer arrives, and removes it once
 * the answer's signature and MAC verify.
 */
final class SamGateway {

    static final String MAC_ALGORITHM = "HmacSHA256";
    static final String SAM_SIGNATURE_ALGORITHM = "SHA256withRSA";

    final Directory dir;
    final IdentityProvider idp;
    final TestCa ca;
    final KeyPair samKeys = TestCa.rsa(2048);
    final X509Certificate samCertificate;
    final UUID configurationId = UUID.randomUUID();

    SamGateway(Directory dir, IdentityProvider idp, TestCa ca) {
        this.dir = dir;
        this.idp = idp;
        this.ca = ca;
        this.samCertificate = ca.issueSigning(samKeys.getPublic(), "CN=Stand-in SAM,O=Stand-in", 3650, false);
    }

    // ---------------------------------------------------------------- crypto helpers

    static byte[] utf8(String s) {
        return s == null || s.isEmpty() ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /** Byte concatenation skipping null/empty parts (the signed/MACed streams of the protocol). */
    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            if (p != null) {
                out.write(p, 0, p.length);
            }
        }
        return out.toByteArray();
    }

    static byte[] b64(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : Base64.getDecoder().decode(v.asText());
    }

    static String text(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] hmac(String algorithm, byte[] envelope, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(Arrays.copyOfRange(envelope, 48, envelope.length), algorithm));
        return mac.doFinal(data);
    }

    /** AES-256-CBC with PKCS#7 padding, key = envelope[0:32], iv = envelope[32:48]. */
    static byte[] aes(int mode, byte[] envelope, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOfRange(envelope, 0, 32), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(envelope, 32, 48)));
        return c.doFinal(data);
    }

    static byte[] rsaEncrypt(PublicKey key, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(data);
    }

    static byte[] sign(PrivateKey key, String algorithm, byte[] data) throws GeneralSecurityException {
        Signature s = Signature.getInstance(algorithm);
        s.initSign(key);
        s.update(data);
        return s.sign();
    }

    static boolean verify(PublicKey key, String algorithm, byte[] data, byte[] signature) {
        try {
            Signature s = Signature.getInstance(algorithm);
            s.initVerify(key);
            s.update(data);
            return signature != null && s.verify(signature);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    static X509Certificate certificate(byte[] der) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** Transaction id of a certificate: name-based UUID of its SHA-256 thumbprint. */
    static String certificateTransactionId(X509Certificate c) throws GeneralSecurityException {
        return UUID.nameUUIDFromBytes(MessageDigest.getInstance("SHA-256").digest(c.getEncoded())).toString();
    }

    static Http.Fail samError(int code, String message) {
        return Http.json(200, Http.obj().put("code", code).put("message", message));
    }

    static ObjectNode ok() {
        return Http.obj().put("code", 0).put("message", "OK");
    }

    static ObjectNode okData(ObjectNode data) {
        ObjectNode o = ok();
        o.set("data", data);
        return o;
    }

    byte[] newEnvelope() {
        return IdentityProvider.randomBytes(80);
    }

    /**
     * The auth token inside a request: valid access token of the user, bound to the transaction
     * when txId is given.
     */
    Claims checkToken(String authToken, String uid, String txId) {
        Claims c = idp.checkAccess(authToken);
        if (!c.getSubject().equals(uid)) {
            throw samError(401, "Auth token subject is not the user");
        }
        if (txId != null && !txId.equals(c.get("transaction_id"))) {
            throw samError(401, "Auth token is not bound to transaction " + txId);
        }
        return c;
    }

    void checkSic(Directory.User u, JsonNode req, byte[] signed) {
        if (u.sicCertificate == null) {
            throw samError(602, "No registered device certificate");
        }
        if (!verify(u.sicCertificate.getPublicKey(), text(req, "signatureAlgorithm"), signed, b64(req, "signature"))) {
            throw samError(401, "Invalid SIC signature");
        }
    }

    Directory.User pathUser(Http r, String uid, Claims bearer) {
        Directory.User u = dir.users.get(uid);
        if (u == null) {
            throw samError(300, "Unknown user " + uid);
        }
        if (!bearer.getSubject().equals(uid)) {
            throw Http.json(403, Http.obj().put("code", 403).put("message", "Token subject is not the path user"));
        }
        return u;
    }

    /** A TLS client certificate, where one is presented, must be the user's device certificate. */
    static void checkClientCertificate(Http r, Directory.User u) {
        X509Certificate tls = r.clientCertificate();
        if (tls != null && !tls.equals(u.sicCertificate) && !tls.equals(u.issuedSic)) {
            throw Http.json(403, Http.obj().put("code", 403).put("message", "TLS client certificate is not the user's device certificate"));
        }
    }

    // ---------------------------------------------------------------- envelopes for notifications

    /** A new remote key (state Created) for the identity. */
    Directory.RemoteKey newKey(Directory.Identity identity) {
        Directory.RemoteKey k = new Directory.RemoteKey("key-" + UUID.randomUUID().toString().substring(0, 8), TestCa.rsa(2048));
        identity.key = k;
        return k;
    }

    /** Builds the NSTCsrADReq for the identity's key and opens its transaction. */
    ObjectNode csrAdReq(Directory.User u, Directory.Identity identity) throws GeneralSecurityException {
        if (u.sicCertificate == null) {
            throw new IllegalStateException("user " + u.uuid + " has no registered device certificate");
        }
        Directory.RemoteKey k = identity.key;
        String tx = UUID.randomUUID().toString();
        byte[] env = newEnvelope();
        Directory.Transaction t = new Directory.Transaction(tx, "csr", u.uuid, env);
        t.keyAlias = k.alias;
        t.identity = identity;
        dir.transactions.put(tx, t);
        byte[] pub = k.keys.getPublic().getEncoded();
        byte[] enveloped = rsaEncrypt(u.sicCertificate.getPublicKey(), env);
        byte[] signed = join(utf8(tx), utf8(k.alias), utf8(u.uuid), pub, utf8(SAM_SIGNATURE_ALGORITHM));
        byte[] signature = sign(samKeys.getPrivate(), SAM_SIGNATURE_ALGORITHM, signed);
        byte[] integrity = hmac(MAC_ALGORITHM, env, join(signed, signature, enveloped, utf8(MAC_ALGORITHM)));
        ObjectNode o = Http.obj();
        o.put("type", "NSTCsrADReq").put("transactionID", tx).put("keyAlias", k.alias).put("uuid", u.uuid)
                .put("envelopedKey", b64(enveloped)).put("publicKey", b64(pub))
                .put("signatureAlgorithm", SAM_SIGNATURE_ALGORITHM).put("signature", b64(signature))
                .put("integrityAlgorithm", MAC_ALGORITHM).put("integrity", b64(integrity));
        return o;
    }

    /** Builds the NSTSADRequest over the given hashes and opens its transaction. */
    ObjectNode sadRequest(Directory.User u, Directory.Identity identity, List<byte[]> dtbs, String hashAlgorithm,
                          String op, String notificationUuid) throws GeneralSecurityException {
        if (u.sicCertificate == null) {
            throw new IllegalStateException("user " + u.uuid + " has no registered device certificate");
        }
        String tx = UUID.randomUUID().toString();
        byte[] env = newEnvelope();
        Directory.Transaction t = new Directory.Transaction(tx, "sad", u.uuid, env);
        t.keyAlias = identity.key.alias;
        t.identity = identity;
        t.op = op;
        t.hashAlgorithm = hashAlgorithm;
        t.dataToBeSigned = dtbs;
        t.notificationUuid = notificationUuid;
        dir.transactions.put(tx, t);
        byte[] enveloped = rsaEncrypt(u.sicCertificate.getPublicKey(), env);
        byte[] samCert = samCertificate.getEncoded();
        byte[] signed = join(utf8(tx), utf8(u.uuid), utf8(t.keyAlias), utf8(hashAlgorithm), join(dtbs.toArray(new byte[0][])),
                samCert, utf8(SAM_SIGNATURE_ALGORITHM));
        byte[] signature = sign(samKeys.getPrivate(), SAM_SIGNATURE_ALGORITHM, signed);
        byte[] integrity = hmac(MAC_ALGORITHM, env, join(signed, signature, enveloped, utf8(MAC_ALGORITHM)));
        ObjectNode o = Http.obj();
        o.put("type", "NSTSADRequest");
        ArrayNode d = o.putArray("dataToBeSigned");
        for (byte[] b : dtbs) {
            d.add(b64(b));
        }
        o.put("envelopedKey", b64(enveloped)).put("hashAlgorithm", hashAlgorithm).put("integrity", b64(integrity))
                .put("integrityAlgorithm", MAC_ALGORITHM).put("keyAlias", t.keyAlias).put("samCertificate", b64(samCert))
                .put("signature", b64(signature)).put("signatureAlgorithm", SAM_SIGNATURE_ALGORITHM)
                .put("transactionID", tx).put("uuid", u.uuid);
        return o;
    }

    // ---------------------------------------------------------------- endpoints

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        String p = r.path;
        if (!p.startsWith("/api/iam/rest/")) {
            return false;
        }
        String rest = p.substring("/api/iam/rest/".length());
        if (rest.equals("configuration/find") && r.method.equals("POST")) {
            configuration(r);
            return true;
        }
        if (!rest.startsWith("users/")) {
            return false;
        }
        // users/{uid}/... (the uid of csradreq/renew is not used: the app sends its bearer there)
        String[] seg = rest.substring("users/".length()).split("/", 2);
        String uid = seg[0];
        String op = seg.length > 1 ? seg[1] : "";
        JsonNode body = r.method.equals("POST") ? r.json() : null;
        synchronized (dir) {
            if (op.equals("csradreq/renew") && r.method.equals("POST")) {
                renew(r, body, false);
                return true;
            }
            Claims bearer = idp.checkAccess(r.bearer());
            Directory.User u = pathUser(r, uid, bearer);
            checkClientCertificate(r, u);
            if (op.equals("certificate") && r.method.equals("POST")) {
                byte[] csr = b64(body, "csr");
                X509Certificate cert;
                try {
                    cert = ca.issueFromCsr(csr, u.uuid);
                } catch (GeneralSecurityException e) {
                    throw samError(300, e.getMessage());
                }
                u.issuedSic = cert;
                r.sendJson(200, okData(Http.obj().put("certificate", b64(cert.getEncoded()))));
            } else if (op.equals("certificate/register") && r.method.equals("POST")) {
                register(r, u, body);
            } else if (op.equals("signer/keys2") && r.method.equals("POST")) {
                keys2(r, u, body);
            } else if (op.startsWith("certificates/") && r.method.equals("GET")) {
                Directory.Identity i = dir.identityByAlias(u, op.substring("certificates/".length()));
                if (i == null || i.key.certificate == null) {
                    throw samError(300, "No certificate for key");
                }
                ObjectNode doc = Http.obj().put("content", b64(i.key.certificate.getEncoded()));
                ObjectNode data = Http.obj();
                data.set("document", doc);
                r.sendJson(200, okData(data));
            } else if (op.equals("key/activate") && r.method.equals("POST")) {
                activate(r, u, body);
            } else if (op.equals("credentials") && r.method.equals("POST")) {
                credentials(r, u, body);
            } else if (op.equals("credentials/unblock") && r.method.equals("POST")) {
                unblock(r, u, body);
            } else if (op.startsWith("identities/") && r.method.equals("POST")) {
                createToken(r, u, op.substring("identities/".length()), body);
            } else {
                r.sendJson(404, Http.obj().put("code", 404).put("message", "No such SAM operation"));
            }
        }
        return true;
    }

    private void configuration(Http r) throws IOException, GeneralSecurityException {
        idp.checkAccess(r.bearer());
        JsonNode req = r.json();
        JsonNode types = req.get("configurationTypes");
        if (types == null || !types.isArray() || types.size() != 1) {
            throw samError(300, "Exactly one configuration type expected");
        }
        String type = types.get(0).asText();
        ObjectNode conf = Http.obj();
        conf.put("id", 1).put("uniqueId", configurationId.toString()).put("configurationType", type)
                .put("keyAlgorithm", "RSA").put("keySize", 2048).put("curveName", "none")
                .put("samSigningCertificate", b64(samCertificate.getEncoded()))
                .put("samEncryptionCertificate", b64(samCertificate.getEncoded()));
        ObjectNode result = Http.obj();
        result.putArray("configuration").add(conf);
        ObjectNode data = Http.obj();
        data.set("result", result);
        r.sendJson(200, okData(data));
    }

    private void register(Http r, Directory.User u, JsonNode b) throws IOException, GeneralSecurityException {
        byte[] certDer = b64(b, "authCertificate");
        String token = text(b, "authToken");
        if (!u.uuid.equals(text(b, "uuid"))) {
            throw samError(300, "uuid is not the path user");
        }
        if (u.issuedSic == null || certDer == null || !Arrays.equals(certDer, u.issuedSic.getEncoded())) {
            throw samError(300, "Certificate was not issued to this user");
        }
        checkToken(token, u.uuid, certificateTransactionId(u.issuedSic));
        byte[] signed = join(utf8(u.uuid), utf8(token), certDer, utf8(text(b, "signatureAlgorithm")));
        if (!verify(u.issuedSic.getPublicKey(), text(b, "signatureAlgorithm"), signed, b64(b, "signature"))) {
            throw samError(401, "Invalid CAD signature");
        }
        u.sicCertificate = u.issuedSic;
        r.sendJson(200, ok());
    }

    private void keys2(Http r, Directory.User u, JsonNode b) throws IOException {
        String token = text(b, "authToken");
        String alias = text(b, "keyAlias");
        if (!u.uuid.equals(text(b, "signerUUID"))) {
            throw samError(300, "signerUUID is not the path user");
        }
        checkToken(token, u.uuid, null);
        checkSic(u, b, join(utf8(u.uuid), utf8(token), utf8(alias), utf8(text(b, "signatureAlgorithm"))));
        ArrayNode keys = Http.JSON.createArrayNode();
        for (Directory.Identity i : u.identities) {
            if (i.key == null || i.key.declined || (alias != null && !alias.equals(i.key.alias))) {
                continue;
            }
            keys.add(Http.obj().put("keyAlias", i.key.alias).put("state", i.key.state).put("algorithmType", "rsa")
                    .put("curveName", "none").put("size", 2048).put("signatureEncoding", "pkcs1"));
        }
        ObjectNode data = Http.obj();
        data.set("keys2", keys);
        r.sendJson(200, okData(data));
    }

    private void activate(Http r, Directory.User u, JsonNode b) throws IOException, GeneralSecurityException {
        String alias = text(b, "keyAlias");
        String token = text(b, "authToken");
        byte[] certDer = b64(b, "certificate");
        Directory.Identity i = dir.identityByAlias(u, alias);
        if (i == null || !u.uuid.equals(text(b, "uuid"))) {
            throw samError(300, "Unknown key or user");
        }
        if (i.key.certificate == null || certDer == null || !Arrays.equals(certDer, i.key.certificate.getEncoded())) {
            throw samError(300, "Certificate does not belong to the key");
        }
        if (!java.util.Objects.equals(token, r.bearer())) {
            throw samError(401, "Bearer is not the activation token");
        }
        checkToken(token, u.uuid, certificateTransactionId(i.key.certificate));
        checkSic(u, b, join(utf8(alias), utf8(u.uuid), certDer, utf8(token), utf8(text(b, "signatureAlgorithm"))));
        if (!i.key.state.equals("Processing.PendingFirstCertificate") && !i.key.state.equals("Active")) {
            throw samError(602, "Key is in state " + i.key.state);
        }
        String from = i.state;
        i.key.state = "Active";
        i.state = "Active";
        dir.addHistory(u, i, from, "Active", "activate", "Key activated from the mobile app", null, null);
        r.sendJson(200, ok());
    }

    void credentials(Http r, Directory.User u, JsonNode b) throws IOException, GeneralSecurityException {
        String token = text(b, "authToken");
        if (!u.uuid.equals(text(b, "signerUUID"))) {
            throw samError(300, "signerUUID is not the path user");
        }
        checkToken(token, u.uuid, null);
        checkSic(u, b, join(utf8(u.uuid), utf8(token), utf8(text(b, "signatureAlgorithm"))));
        String tx = UUID.randomUUID().toString();
        byte[] env = newEnvelope();
        dir.transactions.put(tx, new Directory.Transaction(tx, "credentials", u.uuid, env));
        byte[] transactionKey = rsaEncrypt(u.sicCertificate.getPublicKey(), env);
        byte[] signature = sign(samKeys.getPrivate(), SAM_SIGNATURE_ALGORITHM, join(utf8(tx), utf8(SAM_SIGNATURE_ALGORITHM)));
        byte[] integrity = hmac(MAC_ALGORITHM, env, join(utf8(tx), transactionKey, signature, utf8(MAC_ALGORITHM)));
        ObjectNode ctd = Http.obj().put("transactionId", tx).put("transactionKey", b64(transactionKey))
                .put("signature", b64(signature)).put("signatureAlgorithm", SAM_SIGNATURE_ALGORITHM)
                .put("integrity", b64(integrity)).put("integrityAlgorithm", MAC_ALGORITHM);
        ObjectNode data = Http.obj();
        data.set("credentialTransactionData", ctd);
        r.sendJson(200, okData(data));
    }

    void unblock(Http r, Directory.User u, JsonNode b) throws IOException, GeneralSecurityException {
        String txId = text(b, "transactionId");
        Directory.Transaction t = dir.transactions.get(txId);
        if (t == null || !t.kind.equals("credentials") || !t.userUuid.equals(u.uuid)) {
            throw samError(300, "Unknown credential transaction");
        }
        String token = text(b, "authToken");
        String alias = text(b, "keyAlias");
        if (!u.uuid.equals(text(b, "signerUUID"))) {
            throw samError(300, "signerUUID is not the path user");
        }
        checkToken(token, u.uuid, null);
        byte[] signed = join(utf8(txId), utf8(u.uuid), utf8(alias), utf8(token), utf8(text(b, "signatureAlgorithm")));
        checkSic(u, b, signed);
        byte[] puk = b64(b, "puk");
        byte[] newPassword = b64(b, "newPassword");
        byte[] mac = hmac(text(b, "integrityAlgorithm"), t.envelope, join(signed, b64(b, "signature"), puk, newPassword));
        if (!MessageDigest.isEqual(mac, b64(b, "integrity"))) {
            throw samError(401, "Invalid integrity");
        }
        dir.transactions.remove(txId);
        Directory.Identity i = dir.identityByAlias(u, alias);
        if (i == null || i.key.state.equals("Created")) {
            throw samError(602, "Key has no credentials yet");
        }
        String givenPuk = new String(aes(Cipher.DECRYPT_MODE, t.envelope, puk), StandardCharsets.UTF_8);
        if (i.key.puk == null || !MessageDigest.isEqual(i.key.puk.getBytes(StandardCharsets.UTF_8), givenPuk.getBytes(StandardCharsets.UTF_8))) {
            throw samError(403, "Wrong PUK");
        }
        i.key.password = new String(aes(Cipher.DECRYPT_MODE, t.envelope, newPassword), StandardCharsets.UTF_8);
        r.sendJson(200, ok());
    }

    /** CsrADReq renewal; relayed by an RA (no bearer) or from the app (bearer = the request's token). */
    void renew(Http r, JsonNode b, boolean relayed) throws IOException, GeneralSecurityException {
        String txId = text(b, "transactionID");
        Directory.Transaction t = dir.transactions.get(txId);
        if (t == null || !t.kind.equals("csr")) {
            throw samError(300, "Unknown CsrADReq transaction");
        }
        Directory.User u = dir.users.get(t.userUuid);
        String token = text(b, "authToken");
        if (!relayed && !java.util.Objects.equals(token, r.bearer())) {
            throw samError(401, "Bearer is not the request's auth token");
        }
        checkToken(token, u.uuid, txId);
        byte[] pub = b64(b, "publicKey");
        if (!u.uuid.equals(text(b, "uuid")) || !t.keyAlias.equals(text(b, "keyAlias"))
                || !Arrays.equals(pub, t.identity.key.keys.getPublic().getEncoded())) {
            throw samError(300, "Renewal does not match the original request");
        }
        checkSic(u, b, join(utf8(txId), utf8(t.keyAlias), utf8(u.uuid), pub, utf8(text(b, "signatureAlgorithm")), utf8(token)));
        dir.transactions.remove(txId);
        ObjectNode fresh = csrAdReq(u, t.identity);
        ObjectNode data = Http.obj();
        data.set("newCsrADReq", fresh);
        r.sendJson(200, okData(data));
    }

    private void createToken(Http r, Directory.User u, String identityUuid, JsonNode holder) throws IOException, GeneralSecurityException {
        Directory.Identity i = acceptCsrAd(r, u, holder.get("csrAD"), identityUuid, text(holder, "keyAlias"));
        String alias = i.key.alias;
        String from = i.state;
        String cn = (u.givenName + " " + u.familyName).replaceAll("[,+=\"\\\\<>;]", " ");
        i.key.certificate = ca.issueSigning(i.key.keys.getPublic(),
                "CN=" + cn + ",OU=" + i.type + ",O=Stand-in,SERIALNUMBER=" + u.uuid, 730, true);
        i.key.state = "Processing.PendingFirstCertificate";
        dir.addHistory(u, i, from, i.state, "signedByUser", "Certificate issued for key " + alias, null, null);
        r.sendJson(200, okData(Http.obj().put("certificate", b64(i.key.certificate.getEncoded()))));
    }

    /**
     * Checks a CsrAD (the app's, or one an RA relays: identityUuid null, no bearer) and takes the
     * key's password and PUK from it; a declined CsrAD cancels the identity.
     */
    Directory.Identity acceptCsrAd(Http r, Directory.User u, JsonNode b, String identityUuid, String holderAlias)
            throws GeneralSecurityException {
        if (b == null || !"NSTCsrAD".equals(text(b, "type"))) {
            throw samError(300, "csrAD missing");
        }
        String txId = text(b, "transactionID");
        Directory.Transaction t = dir.transactions.get(txId);
        if (t == null || !t.kind.equals("csr") || !t.userUuid.equals(u.uuid)) {
            throw samError(300, "Unknown CsrADReq transaction");
        }
        Directory.Identity i = t.identity;
        if (identityUuid != null && !i.uuid.equals(identityUuid)) {
            throw samError(300, "Transaction is not for identity " + identityUuid);
        }
        String alias = text(b, "keyAlias");
        if (!t.keyAlias.equals(alias) || (identityUuid != null && !alias.equals(holderAlias)) || !u.uuid.equals(text(b, "uuid"))) {
            throw samError(300, "Key alias or user does not match the request");
        }
        String token = text(b, "authToken");
        if (identityUuid != null && !java.util.Objects.equals(token, r.bearer())) {
            throw samError(401, "Bearer is not the CsrAD auth token");
        }
        checkToken(token, u.uuid, txId);
        byte[] authCert = b64(b, "authCertificate");
        if (u.sicCertificate == null || !Arrays.equals(authCert, u.sicCertificate.getEncoded())) {
            throw samError(401, "authCertificate is not the user's device certificate");
        }
        byte[] pub = b64(b, "publicKey");
        if (!Arrays.equals(pub, i.key.keys.getPublic().getEncoded())) {
            throw samError(300, "publicKey is not the key's public key");
        }
        JsonNode acceptedNode = b.get("accepted");
        boolean accepted = acceptedNode != null && acceptedNode.asBoolean();
        byte[] signed = join(utf8(txId), utf8(alias), utf8(u.uuid),
                acceptedNode == null || acceptedNode.isNull() ? null : utf8(String.valueOf(accepted)),
                authCert, utf8(text(b, "signatureAlgorithm")), pub);
        checkSic(u, b, signed);
        byte[] encPassword = b64(b, "encryptedPassword");
        byte[] encPuk = b64(b, "encryptedPUK");
        String macAlg = text(b, "integrityAlgorithm");
        byte[] mac = hmac(macAlg, t.envelope, join(signed, b64(b, "signature"), encPassword, encPuk, utf8(macAlg)));
        if (!MessageDigest.isEqual(mac, b64(b, "integrity"))) {
            throw samError(401, "Invalid integrity");
        }
        dir.transactions.remove(txId);
        String from = i.state;
        if (!accepted) {
            i.key.declined = true;
            i.state = "Canceled";
            dir.addHistory(u, i, from, "Canceled", "deny", "Certificate request declined in the mobile app", null, null);
            throw samError(548, "Certificate request declined by the user");
        }
        i.key.password = new String(aes(Cipher.DECRYPT_MODE, t.envelope, encPassword), StandardCharsets.UTF_8);
        i.key.puk = new String(aes(Cipher.DECRYPT_MODE, t.envelope, encPuk), StandardCharsets.UTF_8);
        return i;
    }

    /** Signature values of an accepted SAD: RSA PKCS#1 v1.5 over DigestInfo(hashAlgorithm, dtbs). */
    static List<byte[]> signHashes(PrivateKey key, String hashAlgorithm, List<byte[]> hashes) throws GeneralSecurityException, IOException {
        org.bouncycastle.asn1.ASN1ObjectIdentifier oid;
        int length;
        switch (hashAlgorithm) {
            case "SHA224": oid = org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha224; length = 28; break;
            case "SHA256": oid = org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256; length = 32; break;
            case "SHA384": oid = org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha384; length = 48; break;
            case "SHA512": oid = org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha512; length = 64; break;
            default: throw new GeneralSecurityException("Unsupported hash algorithm " + hashAlgorithm);
        }
        List<byte[]> out = new ArrayList<>();
        for (byte[] h : hashes) {
            if (h.length != length) {
                throw new GeneralSecurityException("Data to be signed is not a " + hashAlgorithm + " hash");
            }
            byte[] digestInfo = new org.bouncycastle.asn1.x509.DigestInfo(
                    new org.bouncycastle.asn1.x509.AlgorithmIdentifier(oid, org.bouncycastle.asn1.DERNull.INSTANCE), h)
                    .getEncoded(org.bouncycastle.asn1.ASN1Encoding.DER);
            out.add(sign(key, "NONEwithRSA", digestInfo));
        }
        return out;
    }
}
