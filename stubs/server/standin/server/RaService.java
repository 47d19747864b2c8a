// Stand-in for the SAM's RA API (gateway.authservice.example/api/ra/...), used by the tests: a
// registered service client (TLS client certificate of the test CA plus its Secret header) manages
// signers, reads the authorization and key profiles, generates a signer's key (a CsrADReq for the
// signer's device), has the key sign its PKCS#10 request once the device's CsrAD is checked,
// activates it with the CA's certificate, lists and deletes keys, and relays the device's signed
// requests (key lookups, auth certificate registration, credential transactions, password unblock,
// CsrADReq renewal), each checked as the gateway checks the app's.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.UUID;

import static standin.server.SamGateway.b64;
import static standin.server.SamGateway.join;
import static standin.server.SamGateway.okData;
import static standin.server.SamGateway.samError;
import static standin.server.SamGateway.text;
import static standin.server.SamGateway.utf8;

final class RaService {

    static final String PREFIX = "/api/ra/";
    /** The SAM's authorization profiles and key profiles (name, identity type). */
    static final String[] AUTH_PROFILES = {"Mobile app, sole control", "Mobile app, seal"};
    static final String[][] KEY_PROFILES = {{"Qualified signature, RSA 2048", "eSign"}, {"Qualified seal, RSA 2048", "eSeal"}};

    private final Directory dir;
    private final SamGateway sam;
    private final TestCa ca;

    RaService(Directory dir, SamGateway sam, TestCa ca) {
        this.dir = dir;
        this.sam = sam;
        this.ca = ca;
    }

    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        if (!r.path.startsWith(PREFIX)) {
            return false;
        }
        String op = r.path.substring(PREFIX.length());
        String m = r.method;
        synchronized (dir) {
            SsaService.serviceClient(r, dir);
            ObjectNode data = Http.obj();
            if (op.equals("signers") && m.equals("POST")) {
                JsonNode b = r.json();
                String id = text(b, "uuid");
                if (dir.users.get(id) == null || dir.signers.containsKey(id)) {
                    throw samError(300, "No user " + id + " to make a signer of, or already a signer");
                }
                authProfile(text(b, "authProfileUUID"));
                dir.signers.put(id, text(b, "authProfileUUID"));
                data.set("signer", signer(id));
            } else if (op.equals("signers") && m.equals("GET")) {
                ArrayNode list = data.putArray("signers");
                dir.signers.keySet().forEach(id -> list.add(signer(id)));
            } else if (op.startsWith("signers/") && m.equals("GET")) {
                data.set("signer", signer(signerId(op.substring("signers/".length()))));
            } else if (op.startsWith("signers/") && m.equals("DELETE")) {
                dir.signers.remove(signerId(op.substring("signers/".length())));
            } else if (op.equals("signers/registerCertificate") && m.equals("POST")) {
                registerAuthCertificate(r.json());
                r.sendJson(200, SamGateway.ok());
                return true;
            } else if (op.equals("authprofiles") || op.equals("keyprofiles")) {
                ArrayNode list = data.putArray(op.equals("authprofiles") ? "authProfiles" : "keyProfiles");
                for (int k = 0; k < 2; k++) {
                    list.add(op.equals("authprofiles") ? authProfile(uuid(AUTH_PROFILES[k])) : keyProfile(uuid(KEY_PROFILES[k][0])));
                }
            } else if (op.startsWith("authprofiles/")) {
                data.set("authProfile", authProfile(op.substring("authprofiles/".length())));
            } else if (op.startsWith("keyprofiles/")) {
                data.set("keyProfile", keyProfile(op.substring("keyprofiles/".length())));
            } else if (op.equals("keys/generate") && m.equals("POST")) {
                data.set("csrADReq", generate(r.json()));
            } else if (op.equals("keys/signcsr") && m.equals("POST")) {
                data.put("csr", b64(signCsr(r, r.json())));
            } else if (op.equals("keys/activate") && m.equals("PUT")) {
                activate(r.json());
                r.sendJson(200, SamGateway.ok());
                return true;
            } else if (op.startsWith("keys/signer/") && m.equals("GET")) {
                String id = op.substring("keys/signer/".length()).replace("/metadata", "");
                ArrayNode keys = SsaService.keys(dir, id);
                if (op.endsWith("/metadata")) {
                    data.set("keysMetadata", keys);
                } else {
                    keys.forEach(k -> data.withArray("keyAliases").add(k.get("keyAlias")));
                }
            } else if (op.equals("keys/signer/key/metadata") && m.equals("PUT")) {
                data.set("keyMetadata", SsaService.keyData(SsaService.key(dir, SsaService.plain(r))));
            } else if (op.startsWith("keys/signer") && m.equals("PUT")) {
                keyRequest(r.json(), op, data);
            } else if (op.equals("keys/credential/transaction/request") && m.equals("PUT")) {
                JsonNode b = r.json();
                sam.credentials(r, user(text(b, "signerUUID")), b);
                return true;
            } else if (op.equals("keys/credential/unblock/password") && m.equals("PUT")) {
                JsonNode b = r.json();
                sam.unblock(r, user(text(b, "signerUUID")), b);
                return true;
            } else if (op.equals("keys/csradreq/renew") && m.equals("POST")) {
                sam.renew(r, r.json(), true);
                return true;
            } else if (op.startsWith("keys/") && m.equals("DELETE")) {
                deleteKey(op.substring("keys/".length()));
            } else {
                return false;
            }
            r.sendJson(200, okData(data));
        }
        return true;
    }

    private Directory.User user(String id) {
        Directory.User u = id == null ? null : dir.users.get(id);
        if (u == null) {
            throw samError(300, "Unknown signer " + id);
        }
        return u;
    }

    private String signerId(String id) {
        if (!dir.signers.containsKey(id)) {
            throw samError(300, "Unknown signer " + id);
        }
        return id;
    }

    private ObjectNode signer(String id) {
        return Http.obj().put("uuid", id).put("authProfileUUID", dir.signers.get(id));
    }

    private static ObjectNode authProfile(String id) {
        for (String name : AUTH_PROFILES) {
            if (uuid(name).equals(id)) {
                return Http.obj().put("uuid", id).put("name", name);
            }
        }
        throw samError(300, "Unknown authorization profile " + id);
    }

    private static ObjectNode keyProfile(String id) {
        for (String[] p : KEY_PROFILES) {
            if (uuid(p[0]).equals(id)) {
                return Http.obj().put("uuid", id).put("name", p[0]).put("identityType", p[1]).put("algorithmType", "rsa").put("size", 2048);
            }
        }
        throw samError(300, "Unknown key profile " + id);
    }

    /** A new key of the profile for the signer (an identity in state Created) and the CsrADReq for its device. */
    private ObjectNode generate(JsonNode b) throws GeneralSecurityException {
        Directory.User u = user(signerId(text(b, "uuid")));
        ObjectNode profile = keyProfile(text(b, "keyProfileUUID"));
        if (u.sicCertificate == null) {
            throw samError(602, "Signer has no registered device certificate");
        }
        Directory.Identity i = new Directory.Identity(dir.nextIdentityId++, UUID.randomUUID().toString(), text(profile, "name"),
                text(profile, "identityType"));
        sam.newKey(i);
        u.identities.add(i);
        dir.addHistory(u, i, null, i.state, "create", "Key generated by the RA", null, null);
        return sam.csrAdReq(u, i);
    }

    /** Checks the device's CsrAD, then the key signs a PKCS#10 request for its certificate. */
    private byte[] signCsr(Http r, JsonNode b) throws GeneralSecurityException, IOException {
        Directory.User u = user(text(b, "uuid"));
        Directory.Identity i = sam.acceptCsrAd(r, u, b, null, null);
        String cn = (u.givenName + " " + u.familyName).replaceAll("[,+=\"\\\\<>;]", " ");
        try {
            return new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=" + cn + ",OU=" + i.type + ",O=Stand-in,SERIALNUMBER=" + u.uuid),
                    i.key.keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(i.key.keys.getPrivate())).getEncoded();
        } catch (org.bouncycastle.operator.OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        } finally {
            i.key.state = "Processing.PendingFirstCertificate";
        }
    }

    /** A certificate of the test CA for the key's public key; the device's KAD (token bound to the certificate). */
    private void activate(JsonNode b) throws GeneralSecurityException {
        Directory.User u = user(text(b, "uuid"));
        String alias = text(b, "keyAlias");
        String token = text(b, "authToken");
        Directory.Identity i = dir.identityByAlias(u, alias);
        X509Certificate cert = SamGateway.certificate(b64(b, "certificate"));
        if (i == null || !Arrays.equals(cert.getPublicKey().getEncoded(), i.key.keys.getPublic().getEncoded())) {
            throw samError(300, "Certificate does not belong to key " + alias);
        }
        cert.verify(ca.certificate.getPublicKey());
        sam.checkToken(token, u.uuid, SamGateway.certificateTransactionId(cert));
        sam.checkSic(u, b, join(utf8(alias), utf8(u.uuid), cert.getEncoded(), utf8(token), utf8(text(b, "signatureAlgorithm"))));
        if (!i.key.state.equals("Processing.PendingFirstCertificate") && !i.key.state.equals("Active")) {
            throw samError(602, "Key is in state " + i.key.state);
        }
        String from = i.state;
        i.key.certificate = cert;
        i.key.state = "Active";
        i.state = "Active";
        dir.addHistory(u, i, from, "Active", "activate", "Key activated by the RA", null, null);
    }

    /** A device certificate of the test CA for the signer (CN = its id), proven by the CAD signed with its key. */
    private void registerAuthCertificate(JsonNode b) throws GeneralSecurityException {
        Directory.User u = user(text(b, "uuid"));
        X509Certificate cert = SamGateway.certificate(b64(b, "authCertificate"));
        cert.verify(ca.certificate.getPublicKey());
        if (!cert.getSubjectX500Principal().getName().startsWith("CN=" + u.uuid)) {
            throw samError(300, "Certificate is not the signer's");
        }
        String token = text(b, "authToken");
        sam.checkToken(token, u.uuid, SamGateway.certificateTransactionId(cert));
        if (!SamGateway.verify(cert.getPublicKey(), text(b, "signatureAlgorithm"),
                join(utf8(u.uuid), utf8(token), cert.getEncoded(), utf8(text(b, "signatureAlgorithm"))), b64(b, "signature"))) {
            throw samError(401, "Invalid CAD signature");
        }
        u.sicCertificate = cert;
    }

    /** A key lookup the device signed (NSTKeyRequest), relayed: the keys, their metadata, or one key. */
    private void keyRequest(JsonNode b, String op, ObjectNode data) {
        Directory.User u = user(text(b, "signerUUID"));
        String token = text(b, "authToken");
        String alias = text(b, "keyAlias");
        sam.checkToken(token, u.uuid, null);
        sam.checkSic(u, b, join(utf8(u.uuid), utf8(token), utf8(alias), utf8(text(b, "signatureAlgorithm"))));
        ArrayNode keys = SsaService.keys(dir, u.uuid);
        if (op.equals("keys/signer/key")) {
            keys.forEach(k -> {
                if (k.get("keyAlias").asText().equals(alias)) {
                    data.set("key", k);
                }
            });
        } else if (op.equals("keys/signer/metadata")) {
            data.set("keysMetadata", keys);
        } else {
            keys.forEach(k -> data.withArray("keyAliases").add(k.get("keyAlias")));
        }
    }

    private void deleteKey(String alias) {
        for (Directory.User u : dir.users.values()) {
            Directory.Identity i = dir.identityByAlias(u, alias);
            if (i != null) {
                u.identities.remove(i);
                dir.addHistory(u, i, i.state, "Deleted", "delete", "Key deleted by the RA", null, null);
                return;
            }
        }
        throw samError(300, "Unknown key " + alias);
    }
}
