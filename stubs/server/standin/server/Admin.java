// Stand-in servers (test sources, used by the start command and the tests): the admin/test hook.
// It does what the real server side would do outside the app: create users with an otpauth
// secret, registration (action-token) links, digital identities with remote keys, and
// notifications of each type (sign, seal, authentication, IdentitySelection, RequestCertificate,
// ReissueCertificate, info); it also reads back what the stand-ins recorded (signatures, chosen
// identities, acknowledgements) and moves the stand-ins' clock.
package standin.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Admin {

    /** Realm used in the links this hook creates (the token endpoint accepts any realm). */
    public static final String REALM = "CloudID";
    public static final long DEFAULT_TTL_MILLIS = 10 * 60_000L;

    private final StandIns s;
    private final Directory dir;

    Admin(StandIns s) {
        this.s = s;
        this.dir = s.dir;
    }

    // ---------------------------------------------------------------- users

    /** A user with a new random TOTP secret (period 30 s), able to log in right away. */
    public Directory.User createUser(String email, String givenName, String familyName) {
        return createUser(email, givenName, familyName, 30);
    }

    public Directory.User createUser(String email, String givenName, String familyName, int periodSeconds) {
        synchronized (dir) {
            Directory.User u = new Directory.User(UUID.randomUUID().toString(), email, givenName, familyName,
                    IdentityProvider.randomBytes(20), periodSeconds);
            dir.users.put(u.uuid, u);
            return u;
        }
    }

    /**
     * The registration link (https://auth.server.example/auth/realms/CloudID/login-actions/action-token?key=...)
     * the user gets by e-mail; until its pages are completed (TOTP confirmed, password set) the
     * user cannot log in.
     */
    public String registrationLink(String userUuid) {
        synchronized (dir) {
            return s.idp.newActionToken(need(userUuid), REALM);
        }
    }

    public Directory.User user(String userUuidOrEmail) {
        synchronized (dir) {
            return dir.user(userUuidOrEmail);
        }
    }

    /** The TOTP the user's authenticator shows now (stand-ins' clock). */
    public String currentTotp(String userUuid) {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            return Totp.code(u.otpSecret, u.period, dir.now());
        }
    }

    /** A disabled user gets 401 "user temporarily disabled" from the token endpoint and the API. */
    public void setDisabled(String userUuid, boolean disabled) {
        synchronized (dir) {
            need(userUuid).disabled = disabled;
        }
    }

    /** The user_verified claim of the user's next tokens. */
    public void setVerified(String userUuid, boolean verified) {
        synchronized (dir) {
            need(userUuid).verified = verified;
        }
    }

    /** An access token for the user as the token endpoint would issue it (optionally bound to a transaction). */
    public String accessToken(String userUuid, String transactionId) {
        synchronized (dir) {
            return s.idp.accessToken(need(userUuid), REALM, "mobile-app", "openid email profile", transactionId,
                    UUID.randomUUID().toString());
        }
    }

    // ---------------------------------------------------------------- identities

    /** A digital identity (type eSign, eSeal or eVerify) with a new remote key in state Created. */
    public Directory.Identity createIdentity(String userUuid, String name, String type) {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            Directory.Identity i = new Directory.Identity(dir.nextIdentityId++, UUID.randomUUID().toString(), name, type);
            s.sam.newKey(i);
            u.identities.add(i);
            dir.addHistory(u, i, null, i.state, "create", "Identity created", null, null);
            return i;
        }
    }

    // ---------------------------------------------------------------- notifications

    /** RequestCertificate with a CsrADReq for the identity's key (the device must be registered). */
    public Directory.Notification requestCertificate(String userUuid, String identityUuid) throws GeneralSecurityException {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            return s.api.requestCertificate(u, needIdentity(u, identityUuid), "RequestCertificate");
        }
    }

    /** ReissueCertificate: confirming it in the app makes the API create a new RequestCertificate. */
    public Directory.Notification reissueCertificate(String userUuid, String identityUuid) throws GeneralSecurityException {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            return s.api.requestCertificate(u, needIdentity(u, identityUuid), "ReissueCertificate");
        }
    }

    /** SignAuthorization over the SHA-256 hashes of the documents (key must be Active). */
    public Directory.Notification signRequest(String userUuid, String identityUuid, List<String> fileNames, List<byte[]> documents)
            throws GeneralSecurityException {
        return sadNotification(userUuid, identityUuid, fileNames, documents, "sign", "SignAuthorization");
    }

    /** SealAuthorization over the SHA-256 hashes of the documents (key must be Active). */
    public Directory.Notification sealRequest(String userUuid, String identityUuid, List<String> fileNames, List<byte[]> documents)
            throws GeneralSecurityException {
        return sadNotification(userUuid, identityUuid, fileNames, documents, "seal", "SealAuthorization");
    }

    private Directory.Notification sadNotification(String userUuid, String identityUuid, List<String> fileNames,
                                                   List<byte[]> documents, String op, String eventId) throws GeneralSecurityException {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            Directory.Identity i = needIdentity(u, identityUuid);
            List<byte[]> hashes = new ArrayList<>();
            for (byte[] d : documents) {
                hashes.add(MessageDigest.getInstance("SHA-256").digest(d));
            }
            ObjectNode actionData = Http.obj().put("filename", fileNames.get(0)).put("username", u.email);
            ArrayNode names = actionData.putArray("filenames");
            fileNames.forEach(names::add);
            ObjectNode data = Http.obj();
            data.set("actionData", actionData);
            Directory.Notification n = s.api.add(u, "strict_authorization", eventId,
                    (op.equals("sign") ? "Sign " : "Seal ") + String.join(", ", fileNames), DEFAULT_TTL_MILLIS, data);
            n.objectId = UUID.randomUUID().toString();
            actionData.put("notificationObjectId", n.objectId);
            ObjectNode sad = s.sam.sadRequest(u, i, hashes, "SHA256", op, n.uuid);
            n.transactionId = sad.get("transactionID").asText();
            actionData.set("sadRequest", sad);
            n.payload = wrap(data);
            return n;
        }
    }

    /** "authentication" notification whose externalAuthToken is the stand-in relying-party URL. */
    public Directory.Notification authenticationRequest(String userUuid, String message) {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            ObjectNode data = Http.obj();
            Directory.Notification n = s.api.add(u, "authentication", "Authentication", message, DEFAULT_TTL_MILLIS, data);
            data.put("externalAuthToken", java.net.URLEncoder.encode(IdentityProvider.externalAuthUrl(REALM, n.uuid),
                    java.nio.charset.StandardCharsets.UTF_8));
            ObjectNode actionData = Http.obj().put("username", u.email).put("challenge", message);
            data.set("actionData", actionData);
            n.payload = wrap(data);
            return n;
        }
    }

    /** IdentitySelection listing the user's identities; the choice comes back through chosenId. */
    public Directory.Notification identitySelection(String userUuid, String message) {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            ObjectNode actionData = Http.obj().put("username", u.email);
            ArrayNode list = actionData.putArray("digIdentList");
            for (Directory.Identity i : u.identities) {
                // The app reads this list with Jackson: only the plain fields (its balance and
                // package classes have no default constructor).
                list.addObject().put("digitalIdentityId", i.id).put("digitalIdentityUUID", i.uuid)
                        .put("digitalIdentityName", i.name).put("digitalIdentityType", i.type).put("state", i.state)
                        .put("shareable", false).put("canBeDeleted", false);
            }
            ObjectNode data = Http.obj();
            data.set("actionData", actionData);
            Directory.Notification n = s.api.add(u, "strict_authorization", "IdentitySelection", message, DEFAULT_TTL_MILLIS, data);
            n.objectId = UUID.randomUUID().toString();
            actionData.put("notificationObjectId", n.objectId);
            n.payload = wrap(data);
            return n;
        }
    }

    /** "info" notification, e.g. eventId CertificateReady. */
    public Directory.Notification info(String userUuid, String eventId, String message) {
        synchronized (dir) {
            return s.api.add(need(userUuid), "info", eventId, message, 7 * 24 * 3600_000L, Http.obj());
        }
    }

    /** Makes the notification expired (ttl in the past); a SAD for it then gets code 120/124. */
    public void expire(String notificationUuid) {
        synchronized (dir) {
            dir.notification(notificationUuid).ttl = dir.now() - 1000;
        }
    }

    public Directory.Notification notification(String notificationUuid) {
        synchronized (dir) {
            return dir.notification(notificationUuid);
        }
    }

    public List<Directory.Notification> notifications(String userUuid) {
        synchronized (dir) {
            List<Directory.Notification> out = new ArrayList<>();
            for (Directory.Notification n : dir.notifications) {
                if (n.userUuid.equals(userUuid)) {
                    out.add(n);
                }
            }
            return out;
        }
    }

    // ---------------------------------------------------------------- results

    /** Every SAD the signing service accepted or recorded as denied, oldest first. */
    public List<Directory.SadResult> sadResults() {
        synchronized (dir) {
            return new ArrayList<>(dir.sadResults);
        }
    }

    /** The SAD result for a sign/seal notification, or null while none arrived. */
    public Directory.SadResult sadResult(String notificationUuid) {
        synchronized (dir) {
            for (Directory.SadResult r : dir.sadResults) {
                if (notificationUuid.equals(r.notificationUuid)) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Registers a service client (an SSA or RA integrator) with its Secret header value and gives
     * its key store: alias "client", a key and a TLS client certificate of the test CA.
     */
    public java.security.KeyStore serviceClient(String name, String secret, char[] storePassword) throws Exception {
        java.security.KeyPair keys = TestCa.rsa(2048);
        X509Certificate cert = s.ca.issueSigning(keys.getPublic(), "CN=" + name + ",OU=Service clients,O=Stand-in", 365, false);
        java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("client", keys.getPrivate(), storePassword, new java.security.cert.Certificate[]{cert, s.ca.certificate});
        synchronized (dir) {
            dir.serviceClients.put(name, secret);
        }
        return ks;
    }

    /**
     * The CA an RA turns to: checks the PKCS#10 request's self-signature and issues a certificate
     * with its subject and key, for a signing key (non-repudiation) or a device (TLS client).
     */
    public X509Certificate certify(byte[] pkcs10, boolean signingKey) throws Exception {
        org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest csr = new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest(pkcs10);
        if (!csr.isSignatureValid(new org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder().build(csr.getPublicKey()))) {
            throw new GeneralSecurityException("CSR signature invalid");
        }
        return s.ca.issueSigning(csr.getPublicKey(), csr.getSubject().toString(), 730, signingKey);
    }

    /**
     * Gives the identity's key its certificate from the test CA and makes it Active, as the user's
     * certificate request and key activation do, with the history rows those write.
     */
    public void activateKey(String userUuid, String identityUuid) {
        synchronized (dir) {
            Directory.User u = need(userUuid);
            Directory.Identity i = needIdentity(u, identityUuid);
            i.key.certificate = s.ca.issueSigning(i.key.keys.getPublic(),
                    "CN=" + u.givenName + " " + u.familyName + ",OU=" + i.type + ",O=Stand-in,SERIALNUMBER=" + u.uuid, 730, true);
            dir.addHistory(u, i, i.state, i.state, "signedByUser", "Certificate issued for key " + i.key.alias, null, null);
            String from = i.state;
            i.key.state = "Active";
            i.state = "Active";
            dir.addHistory(u, i, from, "Active", "activate", "Key activated by the administrator", null, null);
        }
    }

    /**
     * Completes a sign/seal request (key Active) as the signing service does once the user accepted
     * it: signs the hashes with the remote key, closes the notification, records result and history.
     */
    public Directory.SadResult completeRequest(String notificationUuid) throws GeneralSecurityException, java.io.IOException {
        synchronized (dir) {
            Directory.Notification n = dir.notification(notificationUuid);
            Directory.Transaction t = dir.transactions.remove(n.transactionId);
            Directory.Identity i = t.identity;
            if (!i.key.state.equals("Active")) {
                throw new IllegalStateException("Key is in state " + i.key.state);
            }
            n.state = "Processed";
            Directory.SadResult r = new Directory.SadResult(t.id, n.uuid, t.keyAlias, t.op, true, t.hashAlgorithm, t.dataToBeSigned,
                    SamGateway.signHashes(i.key.keys.getPrivate(), t.hashAlgorithm, t.dataToBeSigned), i.key.certificate);
            dir.sadResults.add(r);
            String fileName = Http.JSON.readTree(n.payload).path("data").path("actionData").path("filename").asText(null);
            dir.addHistory(dir.users.get(t.userUuid), i, i.state, i.state, t.op, t.dataToBeSigned.size() + " value(s) signed with key "
                    + t.keyAlias, fileName, t.op.equals("sign") ? "XAdES" : "PAdES");
            return r;
        }
    }

    public X509Certificate caCertificate() {
        return s.ca.certificate;
    }

    // ---------------------------------------------------------------- clock and keys

    /** Moves the stand-ins' clock (SNTP answers, TOTP checks, token times) by offsetMillis from the system clock. */
    public void setClockOffset(long offsetMillis) {
        dir.clockOffsetMillis = offsetMillis;
    }

    public long now() {
        return dir.now();
    }

    public void setAccessTokenLifetime(int seconds) {
        s.idp.accessTokenSeconds = seconds;
    }

    /** HS256 key the relying-party callback checks the app's {"totp": ...} JWT with. */
    public void setExternalAuthKey(byte[] key) {
        s.idp.externalAuthKey = key.clone();
    }

    private static String wrap(ObjectNode data) {
        ObjectNode payload = Http.obj();
        payload.set("data", data);
        return payload.toString();
    }

    private Directory.User need(String userUuid) {
        Directory.User u = dir.user(userUuid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userUuid);
        }
        return u;
    }

    private Directory.Identity needIdentity(Directory.User u, String identityUuid) {
        Directory.Identity i = dir.identity(u, identityUuid);
        if (i == null) {
            throw new IllegalArgumentException("no identity " + identityUuid);
        }
        return i;
    }
}
