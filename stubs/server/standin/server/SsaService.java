// Stand-in for the signing service's SSA API (signing-service.example/api/ssa/...), used by the
// tests: a registered service client (TLS client certificate of the test CA plus its Secret header)
// lists a signer's keys, submits hashes to be signed (opening a SAD request for the signer's
// device), relays the SAD the device gives back and gets the signatures, or cancels the request.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import static standin.server.SamGateway.okData;
import static standin.server.SamGateway.samError;
import static standin.server.SamGateway.text;

final class SsaService {

    static final String PREFIX = "/api/ssa/";

    private final Directory dir;
    private final SamGateway sam;
    private final SigningService signing;

    SsaService(Directory dir, SamGateway sam, SigningService signing) {
        this.dir = dir;
        this.sam = sam;
        this.signing = signing;
    }

    /** The service client: its TLS certificate's common name, registered, with the Secret it was given. */
    static String serviceClient(Http r, Directory dir) {
        X509Certificate tls = r.clientCertificate();
        String cn = null;
        try {
            for (Rdn rdn : new LdapName(tls == null ? "" : tls.getSubjectX500Principal().getName()).getRdns()) {
                cn = rdn.getType().equalsIgnoreCase("CN") ? rdn.getValue().toString() : cn;
            }
        } catch (javax.naming.InvalidNameException e) {
            cn = null;
        }
        if (cn == null || !dir.serviceClients.containsKey(cn)) {
            throw Http.json(403, Http.obj().put("code", 403).put("message", "No registered service client certificate"));
        }
        if (!dir.serviceClients.get(cn).equals(r.header("Secret"))) {
            throw samError(401, "Wrong Secret for service client " + cn);
        }
        return cn;
    }

    static ObjectNode keyData(Directory.RemoteKey k) {
        return Http.obj().put("keyAlias", k.alias).put("algorithmType", "rsa").put("signatureEncoding", "pkcs1").put("state", k.state);
    }

    /** The signer's keys (declined ones left out). */
    static ArrayNode keys(Directory dir, String signerUuid) {
        Directory.User u = dir.users.get(signerUuid);
        if (u == null) {
            throw samError(300, "Unknown signer " + signerUuid);
        }
        ArrayNode keys = Http.JSON.createArrayNode();
        u.identities.stream().filter(i -> i.key != null && !i.key.declined).forEach(i -> keys.add(keyData(i.key)));
        return keys;
    }

    /** The key with the given alias, or else the first key of the signer with that id. */
    static Directory.RemoteKey key(Directory dir, String aliasOrSigner) {
        for (Directory.User u : dir.users.values()) {
            for (Directory.Identity i : u.identities) {
                if (i.key != null && (i.key.alias.equals(aliasOrSigner) || u.uuid.equals(aliasOrSigner))) {
                    return i.key;
                }
            }
        }
        throw samError(300, "Unknown key " + aliasOrSigner);
    }

    /** A plain-text body, with the quotes of a JSON string taken off. */
    static String plain(Http r) {
        String s = r.bodyText().trim();
        return s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        if (!r.path.startsWith(PREFIX)) {
            return false;
        }
        String op = r.path.substring(PREFIX.length());
        synchronized (dir) {
            serviceClient(r, dir);
            ObjectNode data = Http.obj();
            if (op.startsWith("keys/signer/") && op.endsWith("/metadata") && r.method.equals("GET")) {
                data.set("keysMetadata", keys(dir, op.substring("keys/signer/".length(), op.length() - "/metadata".length())));
            } else if (op.equals("keys/signer/key/metadata") && r.method.equals("PUT")) {
                data.set("keyMetadata", keyData(key(dir, plain(r))));
            } else if (op.equals("sign/submitdtbsrs") && r.method.equals("POST")) {
                JsonNode b = r.json();
                Directory.User u = dir.users.get(text(b, "uuid"));
                Directory.Identity i = u == null ? null : dir.identityByAlias(u, text(b, "keyAlias"));
                if (i == null || !i.key.state.equals("Active")) {
                    throw samError(602, "No active key " + text(b, "keyAlias") + " for signer " + text(b, "uuid"));
                }
                List<byte[]> hashes = new ArrayList<>();
                b.path("dataToBeSigned").forEach(d -> hashes.add(Base64.getDecoder().decode(d.asText())));
                data.set("sadRequest", sam.sadRequest(u, i, hashes, text(b, "hashAlgorithm"), "sign", null));
            } else if (op.equals("sign/bulk") && r.method.equals("POST")) {
                List<byte[]> signatures = signing.sad(r, "sign", r.json(), true);
                if (signatures == null) {
                    throw samError(548, "Signing declined by the signer");
                }
                ArrayNode out = data.putArray("signatures");
                signatures.forEach(sig -> out.add(SamGateway.b64(sig)));
            } else if (op.startsWith("sign/") && r.method.equals("POST")) {
                Directory.Transaction t = dir.transactions.get(op.substring("sign/".length()));
                if (t == null || !t.kind.equals("sad")) {
                    throw samError(300, "No open signing request " + op.substring("sign/".length()));
                }
                dir.transactions.remove(t.id);
                r.sendJson(200, SamGateway.ok());
                return true;
            } else {
                return false;
            }
            r.sendJson(200, okData(data));
        }
        return true;
    }
}
