// Stand-in servers (test sources, used by the start command and the tests): the server-side state
// shared by the stand-in IdP, app API, SAM gateway and signing service: users with their OTP
// secrets, digital identities, remote signing keys, notifications, open SAM transactions, history
// and the results of signing. One instance per started set of stand-ins; every access locks it.
package standin.server;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Directory {

    static final SecureRandom RANDOM = new SecureRandom();

    /** A registered user (Keycloak user plus the IAM side). */
    public static final class User {
        public final String uuid;
        public final String email;
        public final String givenName;
        public final String familyName;
        public final byte[] otpSecret;
        public final int period;
        public boolean otpConfigured = true;
        public boolean verified = true;
        public boolean disabled;
        public byte[] passwordSalt;
        public byte[] passwordHash;
        public String firebaseToken;
        public String state;
        X509Certificate issuedSic;
        public X509Certificate sicCertificate;
        public final List<Identity> identities = new ArrayList<>();

        User(String uuid, String email, String givenName, String familyName, byte[] otpSecret, int period) {
            this.uuid = uuid;
            this.email = email;
            this.givenName = givenName;
            this.familyName = familyName;
            this.otpSecret = otpSecret;
            this.period = period;
        }

        /** The otpauth Key-URI the registration QR code carries (label ends with the user id). */
        public String otpauthUri() {
            return "otpauth://totp/SecureAuth:" + uuid + "?secret=" + Totp.base32(otpSecret)
                    + "&issuer=SecureAuth&algorithm=SHA1&digits=6&period=" + period;
        }
    }

    /** A digital identity with its remote signing key. */
    public static final class Identity {
        public final int id;
        public final String uuid;
        public final String name;
        public final String type;
        public String state = "Processing.PendingCertificateIssuance";
        public RemoteKey key;
        /** The active package's state (e.g. Active, Suspended) and quotas, service type to limit; none means unlimited. */
        public String packageState = "Active";
        public final Map<String, String> quotas = new LinkedHashMap<>();

        Identity(int id, String uuid, String name, String type) {
            this.id = id;
            this.uuid = uuid;
            this.name = name;
            this.type = type;
        }
    }

    /** A key pair held by the SAM. States: Created, Processing.PendingFirstCertificate, Active. */
    public static final class RemoteKey {
        public final String alias;
        public final KeyPair keys;
        public String state = "Created";
        public X509Certificate certificate;
        public String password;
        public String puk;
        public boolean declined;

        RemoteKey(String alias, KeyPair keys) {
            this.alias = alias;
            this.keys = keys;
        }
    }

    /** A notification as the notification manager keeps it. */
    public static final class Notification {
        public final String uuid = UUID.randomUUID().toString();
        public final String userUuid;
        public final String type;
        public final String eventId;
        public final String origin;
        public final String message;
        public final long created;
        public long ttl;
        public String state = "Created";
        public String statusInfo;
        public String payload;
        public String objectId;
        public String transactionId;
        public Integer chosenIdentityId;
        public String externalAuthResult;

        Notification(String userUuid, String type, String eventId, String origin, String message, long created, long ttl) {
            this.userUuid = userUuid;
            this.type = type;
            this.eventId = eventId;
            this.origin = origin;
            this.message = message;
            this.created = created;
            this.ttl = ttl;
        }
    }

    /** An open SAM transaction: its envelope key and what it was issued for. */
    static final class Transaction {
        final String id;
        final String kind;
        final String userUuid;
        final byte[] envelope;
        String keyAlias;
        Identity identity;
        String notificationUuid;
        String op;
        String hashAlgorithm;
        List<byte[]> dataToBeSigned;
        /** The documents of a calligraphy submitDTBSR, signed once the SAD arrives. */
        List<com.fasterxml.jackson.databind.JsonNode> documents;

        Transaction(String id, String kind, String userUuid, byte[] envelope) {
            this.id = id;
            this.kind = kind;
            this.userUuid = userUuid;
            this.envelope = envelope;
        }
    }

    /** What the signing service did with one SAD. */
    public static final class SadResult {
        public final String transactionId;
        public final String notificationUuid;
        public final String keyAlias;
        public final String op;
        public final boolean accepted;
        public final String hashAlgorithm;
        public final List<byte[]> dataToBeSigned;
        public final List<byte[]> signatures;
        public final X509Certificate certificate;

        SadResult(String transactionId, String notificationUuid, String keyAlias, String op, boolean accepted,
                  String hashAlgorithm, List<byte[]> dataToBeSigned, List<byte[]> signatures, X509Certificate certificate) {
            this.transactionId = transactionId;
            this.notificationUuid = notificationUuid;
            this.keyAlias = keyAlias;
            this.op = op;
            this.accepted = accepted;
            this.hashAlgorithm = hashAlgorithm;
            this.dataToBeSigned = dataToBeSigned;
            this.signatures = signatures;
            this.certificate = certificate;
        }
    }

    /** One history row of an identity (IAM audit trail). */
    static final class HistoryEntry {
        int cmdId;
        int entityId;
        String userId;
        String executor;
        long time;
        String initialState;
        String newState;
        String transition;
        String remark;
        String fileName;
        String keyAlias;
        String signatureType;
        String certSerial;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<String, Transaction> transactions = new LinkedHashMap<>();
    final List<SadResult> sadResults = new ArrayList<>();
    final List<HistoryEntry> history = new ArrayList<>();
    final Map<String, String> actionTokens = new LinkedHashMap<>();
    /** Service clients (SSA, RA) by the common name of their TLS certificate: their Secret header value. */
    final Map<String, String> serviceClients = new LinkedHashMap<>();
    /** Signers an RA created: user id and authorization profile id. */
    final Map<String, String> signers = new LinkedHashMap<>();
    int nextIdentityId = 100;
    int nextCmdId = 1;
    /** Offset added to the system clock: the stand-ins' (and the SNTP responder's) notion of now. */
    volatile long clockOffsetMillis;

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    User user(String idOrEmail) {
        if (idOrEmail == null) {
            return null;
        }
        User u = users.get(idOrEmail);
        if (u != null) {
            return u;
        }
        for (User candidate : users.values()) {
            if (idOrEmail.equalsIgnoreCase(candidate.email)) {
                return candidate;
            }
        }
        return null;
    }

    Identity identity(User user, String uuidOrId) {
        for (Identity i : user.identities) {
            if (i.uuid.equals(uuidOrId) || String.valueOf(i.id).equals(uuidOrId)) {
                return i;
            }
        }
        return null;
    }

    Identity identityByAlias(User user, String alias) {
        for (Identity i : user.identities) {
            if (i.key != null && i.key.alias.equals(alias)) {
                return i;
            }
        }
        return null;
    }

    Notification notification(String uuid) {
        for (Notification n : notifications) {
            if (n.uuid.equals(uuid)) {
                return n;
            }
        }
        return null;
    }

    void addHistory(User user, Identity identity, String from, String to, String transition, String remark,
                    String fileName, String signatureType) {
        HistoryEntry h = new HistoryEntry();
        h.cmdId = nextCmdId++;
        h.entityId = identity.id;
        h.userId = user.uuid;
        h.executor = user.email;
        h.time = now();
        h.initialState = from;
        h.newState = to;
        h.transition = transition;
        h.remark = remark;
        h.fileName = fileName;
        h.keyAlias = identity.key == null ? null : identity.key.alias;
        h.signatureType = signatureType;
        h.certSerial = identity.key == null || identity.key.certificate == null ? null
                : identity.key.certificate.getSerialNumber().toString(16);
        history.add(h);
    }
}
