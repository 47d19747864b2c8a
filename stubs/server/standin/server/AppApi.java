// Stand-in for the app API at auth.server.example/api/ (IAM users and identities, notification
// manager, calligraphy chosenId), used by the start command and the tests: every call checks the
// bearer JWT (signature, expiry, subject == path user); identities, history and signing data come
// from the state the SAM and signing stand-ins update; notifications are paged, acknowledged and
// expire by their ttl; the Firebase token is stored; reset wipes the device registration and keys;
// a reissue confirmation creates a fresh RequestCertificate notification.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.jsonwebtoken.Claims;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AppApi {

    private final Directory dir;
    private final IdentityProvider idp;
    private final SamGateway sam;

    AppApi(Directory dir, IdentityProvider idp, SamGateway sam) {
        this.dir = dir;
        this.idp = idp;
        this.sam = sam;
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private ObjectNode answer(Directory.User u) {
        return Http.obj().put("code", 0).put("message", "OK").put("userName", u.email);
    }

    boolean handle(Http r) throws IOException, GeneralSecurityException {
        String p = r.path;
        if (p.equals("/api/calligraphy/rest/chosenId") && r.method.equals("POST")) {
            chosenId(r);
            return true;
        }
        String rest;
        boolean notifications;
        if (p.startsWith("/api/iam/rest/users/")) {
            rest = p.substring("/api/iam/rest/users/".length());
            notifications = false;
        } else if (p.startsWith("/api/notificationmanager/users/")) {
            rest = p.substring("/api/notificationmanager/users/".length());
            notifications = true;
        } else {
            return false;
        }
        String[] seg = rest.split("/", -1);
        Claims c = idp.checkAccess(r.bearer());
        synchronized (dir) {
            Directory.User u = dir.users.get(seg[0]);
            if (u == null || !c.getSubject().equals(seg[0])) {
                throw Http.json(403, Http.obj().put("code", 403).put("message", "Token subject is not the path user"));
            }
            if (notifications) {
                notifications(r, u, seg);
            } else {
                iam(r, u, seg);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- IAM

    private void iam(Http r, Directory.User u, String[] seg) throws IOException, GeneralSecurityException {
        String op = seg.length > 1 ? seg[1] : "";
        int n = seg.length;
        if ((op.equals("firebase") || op.equals("state")) && n == 2 && r.method.equals("PUT")) {
            String value = r.json().path("notificationManagerId").asText(null);
            if (op.equals("firebase")) {
                u.firebaseToken = value;
            } else {
                u.state = value;
            }
            r.sendJson(200, answer(u));
        } else if (op.equals("reset") && n == 2 && r.method.equals("PUT")) {
            u.sicCertificate = null;
            u.issuedSic = null;
            u.firebaseToken = null;
            for (Directory.Identity i : u.identities) {
                String from = i.state;
                sam.newKey(i);
                i.state = "Processing.PendingCertificateIssuance";
                dir.addHistory(u, i, from, i.state, "cancel", "Account reset from the mobile app", null, null);
            }
            dir.transactions.values().removeIf(t -> t.userUuid.equals(u.uuid));
            r.sendJson(200, answer(u));
        } else if (op.equals("identities") && r.method.equals("GET") && (n == 2 || (n == 3 && seg[2].isEmpty()))) {
            ArrayNode list = Http.JSON.createArrayNode();
            for (Directory.Identity i : u.identities) {
                list.add(identityJson(u, i));
            }
            ObjectNode data = Http.obj();
            data.set("digitalIdentities", list);
            ObjectNode out = answer(u);
            out.set("data", data);
            r.sendJson(200, out);
        } else if (op.equals("identities") && n == 3 && seg[2].equals("history") && r.method.equals("POST")) {
            history(r, u);
        } else if (op.equals("identities") && n == 3 && r.method.equals("GET")) {
            Directory.Identity i = dir.identity(u, seg[2]);
            if (i == null) {
                throw Http.json(404, Http.obj().put("code", 404).put("message", "Unknown identity"));
            }
            ObjectNode data = Http.obj();
            data.set("digitalIdentity", identityJson(u, i));
            ObjectNode out = answer(u);
            out.set("data", data);
            r.sendJson(200, out);
        } else if (op.equals("identities") && n == 5 && seg[3].equals("history") && r.method.equals("GET")) {
            historyEntry(r, u, seg[2], seg[4]);
        } else if (op.equals("identities") && n == 4 && seg[3].equals("confirmCertificateReissuance") && r.method.equals("PUT")) {
            Directory.Identity i = dir.identity(u, seg[2]);
            if (i == null) {
                throw Http.json(404, Http.obj().put("code", 404).put("message", "Unknown identity"));
            }
            if (u.sicCertificate == null) {
                r.sendJson(200, Http.obj().put("code", 602).put("message", "Device not registered"));
                return;
            }
            String from = i.state;
            sam.newKey(i);
            i.state = "Processing.PendingCertificateIssuance";
            dir.addHistory(u, i, from, i.state, "reissueCertificate", "Certificate reissue confirmed", null, null);
            requestCertificate(u, i, "RequestCertificate");
            r.sendJson(200, answer(u));
        } else {
            throw Http.json(404, Http.obj().put("code", 404).put("message", "No such IAM operation"));
        }
    }

    static ObjectNode identityJson(Directory.User u, Directory.Identity i) {
        ObjectNode o = Http.obj();
        o.put("digitalIdentityId", i.id).put("digitalIdentityUUID", i.uuid).put("digitalIdentityName", i.name)
                .put("digitalIdentityType", i.type).put("shareable", false).put("canBeDeleted", false).put("state", i.state);
        o.set("accountBalance", Http.obj().put("accountBalanceUUID", "ab-" + i.uuid).put("name", i.name)
                .put("description", "Stand-in balance").put("signatureQuota", 0).put("digitalSealQuota", 0)
                .put("timestampQuota", 0).put("verificationQuota", 0));
        o.putArray("userUniqueIds").add(u.uuid);
        o.putArray("subscriptions");
        ObjectNode pkg = Http.obj().put("id", i.id).put("name", i.type + " package").put("type", i.type)
                .put("uniqueId", "pkg-" + i.uuid).put("state", i.packageState);
        ObjectNode resource = Http.obj();
        ArrayNode quotas = resource.putArray("quotas");
        i.quotas.forEach((type, limit) -> quotas.addObject().put("serviceType", type).put("limit", limit));
        pkg.set("resource", resource);
        o.set("activePackage", pkg);
        return o;
    }

    private void history(Http r, Directory.User u) throws IOException {
        JsonNode q = r.json();
        long from = q.path("dateFrom").asLong(0);
        long to = q.path("dateTo").asLong(Long.MAX_VALUE);
        String file = q.path("fileName").asText("");
        int max = q.path("maxResults").asInt(50);
        List<Integer> ids = new ArrayList<>();
        for (JsonNode id : q.path("entityIds")) {
            ids.add(id.asInt());
        }
        List<Directory.HistoryEntry> rows = new ArrayList<>();
        for (Directory.HistoryEntry h : dir.history) {
            boolean own = u.identities.stream().anyMatch(i -> i.id == h.entityId);
            if (own && (ids.isEmpty() || ids.contains(h.entityId)) && h.time >= from && h.time <= to
                    && (file.isEmpty() || (h.fileName != null && h.fileName.toLowerCase().contains(file.toLowerCase())))) {
                rows.add(h);
            }
        }
        rows.sort(Comparator.comparingLong((Directory.HistoryEntry h) -> h.time).reversed());
        ArrayNode list = Http.JSON.createArrayNode();
        for (Directory.HistoryEntry h : rows.subList(0, Math.min(max, rows.size()))) {
            list.addObject().put("actionExecutor", h.executor).put("cmdId", h.cmdId).put("entityId", h.entityId)
                    .put("userId", h.userId).put("dateTimeOfExecution", format(h.time)).put("initialState", h.initialState)
                    .put("newState", h.newState).put("transition", h.transition).put("systemRemark", h.remark)
                    .putNull("userRemark");
        }
        ObjectNode result = Http.obj();
        result.set("diHistory", list);
        result.put("totalRows", rows.size());
        ObjectNode data = Http.obj();
        data.set("result", result);
        ObjectNode out = answer(u);
        out.set("data", data);
        r.sendJson(200, out);
    }

    private void historyEntry(Http r, Directory.User u, String entity, String cmd) throws IOException {
        for (Directory.HistoryEntry h : dir.history) {
            if (String.valueOf(h.entityId).equals(entity) && String.valueOf(h.cmdId).equals(cmd) && h.userId.equals(u.uuid)) {
                ObjectNode sd = Http.obj().put("id", h.cmdId).put("signatureType", h.signatureType)
                        .put("signatureSubType", h.signatureType == null ? null : "enveloped")
                        .put("signAlgorithm", "SHA256withRSA").put("tsaHashAlgorithm", "SHA256").put("fileName", h.fileName)
                        .put("certSN", h.certSerial).put("keyAlias", h.keyAlias).put("packaging", "ENVELOPED")
                        .put("trustedList", false).put("userId", h.userId);
                ObjectNode data = Http.obj();
                data.set("signingData", sd);
                ObjectNode out = answer(u);
                out.set("data", data);
                r.sendJson(200, out);
                return;
            }
        }
        throw Http.json(404, Http.obj().put("code", 404).put("message", "Unknown history entry"));
    }

    // ---------------------------------------------------------------- notification manager

    private void notifications(Http r, Directory.User u, String[] seg) throws IOException {
        if (seg.length < 2 || !seg[1].equals("notifications")) {
            throw Http.json(404, Http.obj().put("code", 404).put("message", "No such operation"));
        }
        if (seg.length == 2 && r.method.equals("GET")) {
            int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "50"));
            boolean history = Boolean.parseBoolean(r.query.getOrDefault("history", "false"));
            long now = dir.now();
            List<Directory.Notification> list = new ArrayList<>();
            for (Directory.Notification n : dir.notifications) {
                boolean pending = n.statusInfo == null && n.ttl >= now && n.state.equals("Created");
                if (n.userUuid.equals(u.uuid) && pending != history) {
                    list.add(n);
                }
            }
            list.sort(Comparator.comparingLong((Directory.Notification n) -> n.created).reversed());
            ArrayNode arr = Http.JSON.createArrayNode();
            for (int k = offset; k < Math.min(list.size(), offset + limit); k++) {
                arr.add(notificationJson(list.get(k), now));
            }
            ObjectNode object = Http.obj().put("totalCount", String.valueOf(list.size()));
            object.set("notifications", arr);
            ObjectNode data = Http.obj();
            data.set("object", object);
            ObjectNode out = answer(u);
            out.set("data", data);
            r.sendJson(200, out);
            return;
        }
        Directory.Notification n = seg.length >= 3 ? dir.notification(seg[2]) : null;
        if (n == null || !n.userUuid.equals(u.uuid)) {
            throw Http.json(404, Http.obj().put("code", 404).put("message", "Unknown notification"));
        }
        String status = singleString(r.json());
        if (seg.length == 3 && r.method.equals("PUT")) {
            if (n.statusInfo == null && status != null) {
                n.statusInfo = status;
            }
        } else if (seg.length == 4 && seg[3].equals("ack") && r.method.equals("PUT")) {
            if (status == null) {
                throw Http.json(400, Http.obj().put("code", 300).put("message", "status missing"));
            }
            n.statusInfo = status;
            if (!status.equals("seen")) {
                n.state = "Processed";
            }
        } else {
            throw Http.json(404, Http.obj().put("code", 404).put("message", "No such operation"));
        }
        r.sendJson(200, answer(u));
    }

    /** The body of a status update: an object with one string property (its name is not fixed). */
    private static String singleString(JsonNode body) {
        if (body == null || !body.isObject()) {
            return null;
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = body.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getValue().isTextual()) {
                return e.getValue().asText();
            }
        }
        return null;
    }

    static ObjectNode notificationJson(Directory.Notification n, long now) {
        return Http.obj().put("notificationUUID", n.uuid).put("type", n.type).put("endUserUUID", n.userUuid)
                .put("origin", n.origin).put("eventId", n.eventId).put("localization", "en").put("message", n.message)
                .put("ttl", format(n.ttl)).put("timeCreated", format(n.created)).put("state", n.state)
                .put("statusInfo", n.statusInfo).put("expired", n.ttl < now).put("payload", n.payload);
    }

    /** Stores a notification whose payload is {"data": data} as a JSON string. */
    Directory.Notification add(Directory.User u, String type, String eventId, String message, long ttlMillis, ObjectNode data) {
        long now = dir.now();
        Directory.Notification n = new Directory.Notification(u.uuid, type, eventId, "portal", message, now, now + ttlMillis);
        ObjectNode payload = Http.obj();
        data.put("client", "portal");
        payload.set("data", data);
        n.payload = payload.toString();
        dir.notifications.add(n);
        return n;
    }

    /** RequestCertificate (or ReissueCertificate) notification carrying a fresh CsrADReq. */
    Directory.Notification requestCertificate(Directory.User u, Directory.Identity i, String eventId) throws GeneralSecurityException {
        ObjectNode keyData = Http.obj().put("keyProfile", i.type).put("digitalIdentityUUID", i.uuid);
        if (eventId.equals("RequestCertificate")) {
            keyData.put("csrAdReq", sam.csrAdReq(u, i).toString());
        }
        ObjectNode data = Http.obj();
        data.set("keyData", keyData);
        return add(u, "regular_authorization", eventId,
                eventId.equals("RequestCertificate") ? "A certificate is ready to be issued for " + i.name
                        : "The certificate of " + i.name + " can be reissued", 24 * 3600_000L, data);
    }

    // ---------------------------------------------------------------- calligraphy chosenId

    private void chosenId(Http r) throws IOException {
        Claims c = idp.checkAccess(r.bearer());
        JsonNode b = r.json();
        String objectId = b.path("id").asText(null);
        int chosen = b.path("digitalIdentityId").asInt(-1);
        synchronized (dir) {
            Directory.User u = dir.users.get(c.getSubject());
            for (Directory.Notification n : dir.notifications) {
                if (n.userUuid.equals(u.uuid) && objectId != null && objectId.equals(n.objectId)
                        && n.eventId.equals("IdentitySelection")) {
                    if (chosen != -1 && dir.identity(u, String.valueOf(chosen)) == null) {
                        r.sendJson(200, answer(u).put("code", 300).put("message", "Unknown identity"));
                        return;
                    }
                    n.chosenIdentityId = chosen;
                    n.state = "Processed";
                    r.sendJson(200, answer(u));
                    return;
                }
            }
            r.sendJson(200, answer(u).put("code", 300).put("message", "Unknown request"));
        }
    }
}
