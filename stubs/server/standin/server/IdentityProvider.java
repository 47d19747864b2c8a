// Stand-in for the login server (Keycloak-like IdP at auth.server.example), used by the start
// command and the tests: the OpenID Connect token endpoint (password grant with username + TOTP
// checked against the user's secret, refresh grant, RS256 JWTs), the registration pages the app's
// WebView drives (action-token link, QR code of the otpauth URI, TOTP check, password set) and the
// external-authentication callback of "authentication" notifications (HS256 JWT with the TOTP).
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class IdentityProvider {

    static final String ISSUER_BASE = "https://auth.server.example/auth/realms/";
    private static final String SPECIALS = "#$^+_=!?*()@%&./";

    private final Directory dir;
    private final KeyPair signingKeys = TestCa.rsa(2048);
    private final Map<String, String[]> setupSessions = new ConcurrentHashMap<>();
    volatile int accessTokenSeconds = 300;
    volatile int refreshTokenSeconds = 1800;
    volatile byte[] externalAuthKey = randomBytes(32);

    IdentityProvider(Directory dir) {
        this.dir = dir;
    }

    static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        Directory.RANDOM.nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- routing

    boolean handle(Http r) throws IOException {
        String p = r.path;
        if (!p.startsWith("/auth/realms/")) {
            return false;
        }
        String[] seg = p.substring("/auth/realms/".length()).split("/", 2);
        String realm = seg[0];
        String rest = seg.length > 1 ? seg[1] : "";
        if (rest.equals("protocol/openid-connect/token") && r.method.equals("POST")) {
            token(r, realm);
        } else if (rest.equals("protocol/openid-connect/certs") && r.method.equals("GET")) {
            ObjectNode jwk = Http.obj();
            java.security.interfaces.RSAPublicKey pub = (java.security.interfaces.RSAPublicKey) signingKeys.getPublic();
            jwk.put("kty", "RSA").put("alg", "RS256").put("use", "sig")
                    .put("n", Base64.getUrlEncoder().withoutPadding().encodeToString(unsigned(pub.getModulus().toByteArray())))
                    .put("e", Base64.getUrlEncoder().withoutPadding().encodeToString(unsigned(pub.getPublicExponent().toByteArray())));
            ObjectNode keys = Http.obj();
            keys.putArray("keys").add(jwk);
            r.sendJson(200, keys);
        } else if (rest.equals("login-actions/action-token") && r.method.equals("GET")) {
            actionToken(r, realm);
        } else if (rest.equals("login-actions/required-action")) {
            requiredAction(r, realm);
        } else if (rest.equals("external-auth") && r.method.equals("GET")) {
            externalAuth(r);
        } else {
            r.sendJson(404, Http.obj().put("error", "not_found"));
        }
        return true;
    }

    private static byte[] unsigned(byte[] b) {
        return b.length > 1 && b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    // ---------------------------------------------------------------- token endpoint

    private void token(Http r, String realm) throws IOException {
        Map<String, String> f = r.form();
        String grant = f.get("grant_type");
        Directory.User user;
        String scope = f.get("scope");
        String tx = f.get("transaction_id");
        synchronized (dir) {
            // The password grant here checks only that the user exists, is enabled, has finished
            // setup and sent a valid TOTP. The password form field is never read, whereas an OAuth
            // 2.0 resource owner password grant checks the password.
            if ("password".equals(grant)) {
                user = dir.user(f.get("username"));
                if (user == null) {
                    throw error(401, "invalid_grant", "Invalid user credentials");
                }
                if (user.disabled) {
                    throw error(401, "invalid_grant", "user temporarily disabled");
                }
                if (!user.otpConfigured) {
                    throw error(400, "invalid_grant", "Account is not fully set up");
                }
                if (!Totp.verify(user.otpSecret, user.period, dir.now(), f.get("totp"))) {
                    throw error(401, "invalid_grant", "Invalid user credentials");
                }
            } else if ("refresh_token".equals(grant)) {
                Claims c;
                try {
                    c = parse(f.get("refresh_token"));
                } catch (RuntimeException e) {
                    throw error(400, "invalid_grant", "Invalid refresh token");
                }
                if (!"Refresh".equals(c.get("typ"))) {
                    throw error(400, "invalid_grant", "Invalid refresh token");
                }
                user = dir.user(c.getSubject());
                if (user == null) {
                    throw error(400, "invalid_grant", "Invalid refresh token");
                }
                if (user.disabled) {
                    throw error(400, "invalid_grant", "user temporarily disabled");
                }
                // A refresh request's own scope field is dropped here and the refresh token's
                // scope is reused, whereas OAuth 2.0 lets a refresh request ask for a narrower
                // scope.
                scope = (String) c.get("scope");
                tx = null;
            } else {
                throw error(400, "unsupported_grant_type", "Unsupported grant_type");
            }
        }
        String fullScope = "openid email profile" + (scope == null || scope.isEmpty() ? "" : " " + scope);
        String session = UUID.randomUUID().toString();
        ObjectNode out = Http.obj();
        out.put("access_token", accessToken(user, realm, f.get("client_id"), fullScope, tx, session));
        out.put("expires_in", accessTokenSeconds);
        out.put("refresh_expires_in", refreshTokenSeconds);
        out.put("refresh_token", refreshToken(user, realm, f.get("client_id"), scope, session));
        out.put("token_type", "Bearer");
        out.put("not-before-policy", 0);
        out.put("session_state", session);
        out.put("scope", fullScope);
        r.sendJson(200, out);
    }

    private Http.Fail error(int status, String error, String description) {
        return Http.json(status, Http.obj().put("error", error).put("error_description", description));
    }

    String accessToken(Directory.User u, String realm, String clientId, String scope, String transactionId, String session) {
        long now = dir.now();
        Map<String, Object> c = new HashMap<>();
        c.put("typ", "Bearer");
        c.put("azp", clientId == null ? "mobile-app" : clientId);
        c.put("session_state", session);
        c.put("scope", scope);
        c.put("email", u.email);
        c.put("email_verified", true);
        c.put("user_verified", u.verified);
        c.put("given_name", u.givenName);
        c.put("family_name", u.familyName);
        c.put("name", u.givenName + " " + u.familyName);
        c.put("preferred_username", u.email);
        if (transactionId != null && !transactionId.isEmpty()) {
            c.put("transaction_id", transactionId);
        }
        return Jwts.builder().setClaims(c).setSubject(u.uuid).setIssuer(ISSUER_BASE + realm).setAudience("account")
                .setId(UUID.randomUUID().toString()).setIssuedAt(new Date(now))
                .setExpiration(new Date(now + accessTokenSeconds * 1000L))
                .signWith(signingKeys.getPrivate(), SignatureAlgorithm.RS256).compact();
    }

    private String refreshToken(Directory.User u, String realm, String clientId, String scope, String session) {
        long now = dir.now();
        Map<String, Object> c = new HashMap<>();
        c.put("typ", "Refresh");
        c.put("azp", clientId == null ? "mobile-app" : clientId);
        c.put("session_state", session);
        if (scope != null) {
            c.put("scope", scope);
        }
        return Jwts.builder().setClaims(c).setSubject(u.uuid).setIssuer(ISSUER_BASE + realm)
                .setId(UUID.randomUUID().toString()).setIssuedAt(new Date(now))
                .setExpiration(new Date(now + refreshTokenSeconds * 1000L))
                .signWith(signingKeys.getPrivate(), SignatureAlgorithm.RS256).compact();
    }

    /** Verifies signature and expiry (against the stand-ins' clock) and returns the claims. */
    Claims parse(String jwt) {
        return Jwts.parserBuilder().setSigningKey(signingKeys.getPublic()).setClock(() -> new Date(dir.now()))
                .setAllowedClockSkewSeconds(5).build().parseClaimsJws(jwt).getBody();
    }

    /**
     * Checks a bearer access token: valid signature, not expired, an access token, its user exists
     * and is enabled. Answers 401 (what the app's TokenRefreshAuthenticator reacts to) otherwise.
     */
    Claims checkAccess(String jwt) {
        if (jwt == null) {
            throw error(401, "invalid_token", "Bearer token missing");
        }
        Claims c;
        try {
            c = parse(jwt);
        } catch (io.jsonwebtoken.ExpiredJwtException e) {
            throw error(401, "invalid_token", "Token is not active");
        } catch (RuntimeException e) {
            throw error(401, "invalid_token", "Invalid token signature");
        }
        if (!"Bearer".equals(c.get("typ"))) {
            throw error(401, "invalid_token", "Not an access token");
        }
        Directory.User u = dir.users.get(c.getSubject());
        if (u == null) {
            throw error(401, "invalid_token", "Unknown user");
        }
        if (u.disabled) {
            throw error(401, "invalid_grant", "user temporarily disabled");
        }
        return c;
    }

    // ---------------------------------------------------------------- registration pages

    String newActionToken(Directory.User u, String realm) {
        String key = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(24));
        dir.actionTokens.put(key, u.uuid + "|" + (dir.now() + 12 * 3600_000L));
        u.otpConfigured = false;
        return ISSUER_BASE + realm + "/login-actions/action-token?key=" + key + "&client_id=account";
    }

    private void actionToken(Http r, String realm) throws IOException {
        String key = r.query.get("key");
        Directory.User u = null;
        synchronized (dir) {
            String v = key == null ? null : dir.actionTokens.get(key);
            if (v != null) {
                String[] parts = v.split("\\|");
                if (Long.parseLong(parts[1]) >= dir.now()) {
                    u = dir.users.get(parts[0]);
                }
            }
        }
        if (u == null) {
            r.sendHtml(200, page("We are sorry...", "<p id=\"error-message\">Action expired. Please continue with login now.</p>"));
            return;
        }
        String session = UUID.randomUUID().toString();
        setupSessions.put(session, new String[]{u.uuid, "start", key});
        r.sendHtml(200, page("Update your account",
                "<p>Your administrator has requested that you set up Mobile Authenticator.</p>"
                        + "<form method=\"get\" action=\"" + base(realm) + "required-action\">"
                        + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\"/>"
                        + "<button id=\"start-setup\" type=\"submit\">Click here to proceed</button></form>"));
    }

    private void requiredAction(Http r, String realm) throws IOException {
        Map<String, String> f = r.method.equals("POST") ? r.form() : r.query;
        String session = f.containsKey("session") ? f.get("session") : r.query.get("session");
        String[] s = session == null ? null : setupSessions.get(session);
        if (s == null) {
            r.sendHtml(200, page("We are sorry...", "<p id=\"error-message\">Your login attempt timed out.</p>"));
            return;
        }
        Directory.User u;
        synchronized (dir) {
            u = dir.users.get(s[0]);
        }
        if (u == null) {
            r.sendHtml(200, page("We are sorry...", "<p id=\"error-message\">User not found.</p>"));
            return;
        }
        if (r.method.equals("GET")) {
            s[1] = "otp";
            r.sendHtml(200, otpPage(realm, session, u, null));
        } else if ("otp".equals(s[1])) {
            boolean ok;
            synchronized (dir) {
                ok = Totp.verify(u.otpSecret, u.period, dir.now(), f.get("totp"));
            }
            if (!ok) {
                r.sendHtml(200, otpPage(realm, session, u, "Invalid authenticator code."));
                return;
            }
            s[1] = "password";
            r.sendHtml(200, passwordPage(realm, session, null));
        } else if ("password".equals(s[1])) {
            String pw = f.get("password-new");
            String error = passwordError(pw, f.get("password-confirm"));
            if (error != null) {
                r.sendHtml(200, passwordPage(realm, session, error));
                return;
            }
            synchronized (dir) {
                u.passwordSalt = randomBytes(16);
                u.passwordHash = hash(pw, u.passwordSalt);
                u.otpConfigured = true;
                dir.actionTokens.remove(s[2]);
            }
            setupSessions.remove(session);
            r.sendHtml(200, page("Account updated", "<p class=\"instruction\">Your account has been updated.</p>"));
        } else {
            r.sendHtml(200, page("We are sorry...", "<p id=\"error-message\">Unexpected step.</p>"));
        }
    }

    /** The password rules of the registration page (same rules the app's password screen shows). */
    static String passwordError(String pw, String confirm) {
        if (pw == null || pw.length() < 8) {
            return "Invalid password: minimum length 8.";
        }
        if (!pw.chars().anyMatch(Character::isUpperCase)) {
            return "Invalid password: must contain at least 1 upper case character.";
        }
        if (!pw.chars().anyMatch(Character::isLowerCase)) {
            return "Invalid password: must contain at least 1 lower case character.";
        }
        if (!pw.chars().anyMatch(Character::isDigit)) {
            return "Invalid password: must contain at least 1 numerical digit.";
        }
        if (!pw.chars().anyMatch(ch -> SPECIALS.indexOf(ch) >= 0)) {
            return "Invalid password: must contain at least 1 special character.";
        }
        if (!pw.equals(confirm)) {
            return "Passwords don't match.";
        }
        return null;
    }

    static byte[] hash(String pw, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(pw.toCharArray(), salt, 27500, 256)).getEncoded();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String otpPage(String realm, String session, Directory.User u, String error) {
        return page("Mobile Authenticator Setup", alert(error)
                + "<ol><li>Install an authenticator application.</li><li>Scan the barcode:</li></ol>"
                + "<img id=\"qrcode\" alt=\"Figure: Barcode\" src=\"data:image/png;base64," + qrPng(u.otpauthUri()) + "\"/>"
                + "<form method=\"post\" action=\"" + base(realm) + "required-action\">"
                + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\"/>"
                + "<label for=\"totp\">One-time code</label><input type=\"text\" id=\"totp\" name=\"totp\" autocomplete=\"off\"/>"
                + "<input type=\"submit\" id=\"submit-otp\" value=\"Submit\"/></form>");
    }

    private String passwordPage(String realm, String session, String error) {
        return page("Update password", alert(error)
                + "<form method=\"post\" action=\"" + base(realm) + "required-action\">"
                + "<input type=\"hidden\" name=\"session\" value=\"" + session + "\"/>"
                + "<label for=\"password-new\">New Password</label><input type=\"password\" id=\"password-new\" name=\"password-new\"/>"
                + "<label for=\"password-confirm\">Confirm password</label><input type=\"password\" id=\"password-confirm\" name=\"password-confirm\"/>"
                + "<input type=\"submit\" id=\"submit-password\" value=\"Submit\"/></form>");
    }

    private static String alert(String error) {
        return error == null ? "" : "<div class=\"alert-error\"><span class=\"kc-feedback-text\">" + error + "</span></div>";
    }

    private static String base(String realm) {
        return "/auth/realms/" + realm + "/login-actions/";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1 id=\"kc-page-title\">"
                + title + "</h1>" + body + "</body></html>";
    }

    /** PNG (base64) of a QR code with quiet zone, decodable with ZXing's PURE_BARCODE hint. */
    static String qrPng(String text) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 4);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
            int scale = 6;
            BufferedImage img = new BufferedImage(m.getWidth() * scale, m.getHeight() * scale, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x / scale, y / scale) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- external authentication

    /** Relying-party URL put into "authentication" notifications; {APP_TOKEN} is filled by the app. */
    static String externalAuthUrl(String realm, String notificationUuid) {
        return ISSUER_BASE + realm + "/external-auth?session=" + notificationUuid + "&token={APP_TOKEN}";
    }

    private void externalAuth(Http r) throws IOException {
        String token = r.query.get("token");
        Claims c;
        try {
            c = Jwts.parserBuilder().setSigningKey(new SecretKeySpec(externalAuthKey, "HmacSHA256")).build()
                    .parseClaimsJws(token).getBody();
        } catch (RuntimeException e) {
            r.sendJson(401, Http.obj().put("error", "invalid_token").put("error_description", "Bad app token"));
            return;
        }
        String totp = String.valueOf(c.get("totp"));
        synchronized (dir) {
            Directory.Notification n = dir.notification(r.query.get("session"));
            if (n == null || !"authentication".equals(n.type)) {
                r.sendJson(404, Http.obj().put("error", "unknown_session"));
                return;
            }
            if (n.ttl < dir.now()) {
                r.sendJson(410, Http.obj().put("error", "expired"));
                return;
            }
            Directory.User u = dir.users.get(n.userUuid);
            if ("1234".equals(totp)) {
                n.externalAuthResult = "denied";
            } else if (Totp.verify(u.otpSecret, u.period, dir.now(), totp)) {
                n.externalAuthResult = "confirmed";
            } else {
                n.externalAuthResult = "invalid";
                r.sendJson(401, Http.obj().put("error", "invalid_grant").put("error_description", "Invalid TOTP"));
                return;
            }
        }
        r.sendJson(200, Http.obj().put("result", "ok"));
    }
}
