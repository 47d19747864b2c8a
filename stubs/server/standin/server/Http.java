// Stand-in servers (test sources, used by the start command and the tests): small HTTP helpers
// shared by the stand-in IdP, app API, SAM gateway and signing service (request parsing, JSON and
// form bodies, answers).
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request: method, decoded path, query and form parameters, body, and the answer. */
final class Http {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Thrown by handlers to answer with the given HTTP status and body. */
    static final class Fail extends RuntimeException {
        final int status;
        final String body;
        final String contentType;

        Fail(int status, String body, String contentType) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    final HttpExchange exchange;
    final String method;
    final String path;
    final String host;
    final Map<String, String> query;
    final byte[] body;

    Http(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The TLS client certificate the caller presented, or null. */
    java.security.cert.X509Certificate clientCertificate() {
        try {
            return (java.security.cert.X509Certificate) ((com.sun.net.httpserver.HttpsExchange) exchange).getSSLSession()
                    .getPeerCertificates()[0];
        } catch (javax.net.ssl.SSLPeerUnverifiedException | ClassCastException e) {
            return null;
        }
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    Map<String, String> form() {
        return parseForm(bodyText());
    }

    JsonNode json() {
        try {
            return JSON.readTree(body);
        } catch (IOException e) {
            throw new Fail(400, "{\"code\":300,\"message\":\"Malformed JSON\"}", "application/json");
        }
    }

    /** The token of an "Authorization: Bearer ..." header, or null. */
    String bearer() {
        String auth = header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return auth.substring(7).trim();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    void sendJson(int status, JsonNode node) throws IOException {
        send(status, "application/json", JSON.writeValueAsBytes(node));
    }

    void sendHtml(int status, String html) throws IOException {
        send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Fail json(int status, JsonNode node) {
        try {
            return new Fail(status, JSON.writeValueAsString(node), "application/json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
