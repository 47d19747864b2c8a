// Stand-in for the signing service (signing-service.example/api/calligraphy-signature|seal/rest/SAD),
// used by the start command and the tests: verifies the app's signature activation data (open SAD
// transaction, token binding, device signature, HMAC under the envelope key, key password), signs
// each data-to-be-signed hash with the remote key (RSA PKCS#1 v1.5 over DigestInfo), keeps the
// result for the admin hook, closes the notification and writes the identity history.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import static standin.server.SamGateway.b64;
import static standin.server.SamGateway.join;
import static standin.server.SamGateway.samError;
import static standin.server.SamGateway.text;
import static standin.server.SamGateway.utf8;

final class SigningService {

    private final Directory dir;
    private final SamGateway sam;

    SigningService(Directory dir, SamGateway sam) {
        this.dir = dir;
        this.sam = sam;
    }

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        String op;
        if (r.path.equals("/api/calligraphy-signature/rest/SAD")) {
            op = "sign";
        } else if (r.path.equals("/api/calligraphy-seal/rest/SAD")) {
            op = "seal";
        } else {
            return false;
        }
        if (!r.method.equals("POST")) {
            r.sendJson(405, SamGateway.ok().put("code", 405).put("message", "POST only"));
            return true;
        }
        JsonNode b = r.json();
        synchronized (dir) {
            sad(r, op, b, false);
        }
        r.sendJson(200, SamGateway.ok());
        return true;
    }

    /**
     * Checks the SAD and signs its hashes; the signatures, or null when the user declined. A
     * relayed SAD (from a service client, SSA) comes without the SAD's token as bearer.
     */
    List<byte[]> sad(Http r, String op, JsonNode b, boolean relayed) throws IOException, GeneralSecurityException {
        if (!"NSTSignatureActivationData".equals(text(b, "type"))) {
            throw samError(300, "NSTSignatureActivationData expected");
        }
        String txId = text(b, "transactionID");
        Directory.Transaction t = dir.transactions.get(txId);
        if (t == null || !t.kind.equals("sad")) {
            throw samError(300, "Unknown SAD transaction");
        }
        if (!t.op.equals(op)) {
            throw samError(300, "Transaction is a " + t.op + " request");
        }
        Directory.User u = dir.users.get(t.userUuid);
        Directory.Notification n = t.notificationUuid == null ? null : dir.notification(t.notificationUuid);
        if (n != null && n.ttl < dir.now()) {
            dir.transactions.remove(txId);
            throw samError(op.equals("sign") ? 120 : 124, "Request expired");
        }
        String token = text(b, "authToken");
        if (!relayed && !java.util.Objects.equals(token, r.bearer())) {
            throw samError(401, "Bearer is not the SAD auth token");
        }
        sam.checkToken(token, u.uuid, txId);
        String alias = text(b, "keyAlias");
        String hashAlgorithm = text(b, "hashAlgorithm");
        List<byte[]> dtbs = new ArrayList<>();
        JsonNode arr = b.get("dataToBeSigned");
        if (arr != null && arr.isArray()) {
            for (JsonNode d : arr) {
                dtbs.add(Base64.getDecoder().decode(d.asText()));
            }
        }
        if (!t.keyAlias.equals(alias) || !u.uuid.equals(text(b, "uuid")) || !t.hashAlgorithm.equals(hashAlgorithm)
                || !sameList(dtbs, t.dataToBeSigned)) {
            throw samError(300, "SAD does not match the SAD request");
        }
        byte[] authCert = b64(b, "authCertificate");
        if (u.sicCertificate == null || !Arrays.equals(authCert, u.sicCertificate.getEncoded())) {
            throw samError(401, "authCertificate is not the user's device certificate");
        }
        JsonNode acceptedNode = b.get("accepted");
        boolean accepted = acceptedNode != null && acceptedNode.asBoolean();
        byte[] signed = join(utf8(txId), utf8(u.uuid),
                acceptedNode == null || acceptedNode.isNull() ? null : utf8(String.valueOf(accepted)),
                utf8(alias), utf8(hashAlgorithm), utf8(token), join(dtbs.toArray(new byte[0][])),
                b64(b, "signingCertificate"), authCert, utf8(text(b, "signatureAlgorithm")));
        sam.checkSic(u, b, signed);
        byte[] encPassword = b64(b, "encryptedPassword");
        String macAlg = text(b, "integrityAlgorithm");
        byte[] mac = SamGateway.hmac(macAlg, t.envelope, join(signed, b64(b, "signature"), encPassword, utf8(macAlg)));
        if (!MessageDigest.isEqual(mac, b64(b, "integrity"))) {
            throw samError(401, "Invalid integrity");
        }
        Directory.Identity i = t.identity;
        String fileName = n == null ? null
                : Http.JSON.readTree(n.payload).path("data").path("actionData").path("filename").asText(null);
        if (!accepted) {
            dir.transactions.remove(txId);
            if (n != null) {
                n.state = "Processed";
            }
            dir.sadResults.add(new Directory.SadResult(txId, t.notificationUuid, alias, op, false, hashAlgorithm, dtbs, null, null));
            dir.addHistory(u, i, i.state, i.state, "deny", op + " request denied in the mobile app", fileName, null);
            return null;
        }
        if (!i.key.state.equals("Active")) {
            throw samError(602, "Key is in state " + i.key.state);
        }
        String password = new String(SamGateway.aes(Cipher.DECRYPT_MODE, t.envelope, encPassword), StandardCharsets.UTF_8);
        if (i.key.password == null || !MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8),
                i.key.password.getBytes(StandardCharsets.UTF_8))) {
            throw samError(403, "Wrong key password");
        }
        dir.transactions.remove(txId);
        if (n != null) {
            n.state = "Processed";
        }
        List<byte[]> signatures = SamGateway.signHashes(i.key.keys.getPrivate(), hashAlgorithm, dtbs);
        dir.sadResults.add(new Directory.SadResult(txId, t.notificationUuid, alias, op, true, hashAlgorithm, dtbs,
                signatures, i.key.certificate));
        dir.addHistory(u, i, i.state, i.state, op, dtbs.size() + " value(s) signed with key " + alias, fileName,
                op.equals("sign") ? "XAdES" : "PAdES");
        return signatures;
    }

    private static boolean sameList(List<byte[]> a, List<byte[]> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int k = 0; k < a.size(); k++) {
            if (!Arrays.equals(a.get(k), b.get(k))) {
                return false;
            }
        }
        return true;
    }
}
