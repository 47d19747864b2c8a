package app.otp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One OTP account read from an otpauth:// key URI
 * (otpauth://TYPE/LABEL?secret=BASE32&issuer=..&algorithm=..&digits=..&period=..&counter=..).
 * The current code is computed by {@link #refresh(Long)}: TOTP per RFC 6238, HOTP per RFC 4226,
 * Steam as TOTP shown as 5 characters from Steam's alphabet.
 */
public class OtpAccount {

    /**
     * Kind of code the account produces.
     */
    public enum Type {
        TOTP, HOTP, STEAM
    }

    private static final String STEAM_ALPHABET = "23456789BCDFGHJKMNPQRTVWXY";
    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * Account name: the label without its "Issuer:" prefix.
     */
    public String name;
    /**
     * The whole label of the key URI, as shown above the code.
     */
    public String label;
    /**
     * The current one-time code; empty until refresh() runs.
     */
    public String code = "";
    /**
     * Time step in seconds (TOTP and Steam).
     */
    public long period;
    /**
     * Moving factor of a counter-based (HOTP) account.
     */
    public long counter;
    public Type type;

    private final byte[] secret;
    private final int digits;
    private final String algorithm;

    /**
     * Parses a key URI.
     *
     * @param keyUri otpauth:// URI
     * @throws Exception if the URI is not a valid otpauth key URI
     */
    public OtpAccount(String keyUri) throws Exception {
        if (keyUri == null) {
            throw new IllegalArgumentException("Key URI is null");
        }
        String uri = keyUri.trim();
        String scheme = "otpauth://";
        if (!uri.regionMatches(true, 0, scheme, 0, scheme.length())) {
            throw new IllegalArgumentException("Not an otpauth URI");
        }
        String rest = uri.substring(scheme.length());
        String query = "";
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        int fragmentStart = query.indexOf('#');
        if (fragmentStart >= 0) {
            query = query.substring(0, fragmentStart);
        }
        int slash = rest.indexOf('/');
        if (slash < 0) {
            throw new IllegalArgumentException("Missing label");
        }
        String host = rest.substring(0, slash).toLowerCase(Locale.ROOT);
        label = decode(rest.substring(slash + 1), false).trim();
        if (label.isEmpty()) {
            throw new IllegalArgumentException("Empty label");
        }

        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key, true).toLowerCase(Locale.ROOT), decode(value, true));
        }

        String issuerPrefix = null;
        int colon = label.indexOf(':');
        if (colon >= 0) {
            issuerPrefix = label.substring(0, colon).trim();
            name = label.substring(colon + 1).trim();
        } else {
            name = label;
        }
        String issuer = params.containsKey("issuer") ? params.get("issuer") : issuerPrefix;

        if (host.equals("steam")
                || "steam".equalsIgnoreCase(params.get("encoder"))
                || "steam".equalsIgnoreCase(issuer)) {
            type = Type.STEAM;
        } else if (host.equals("totp")) {
            type = Type.TOTP;
        } else if (host.equals("hotp")) {
            type = Type.HOTP;
        } else {
            throw new IllegalArgumentException("Unknown OTP type: " + host);
        }

        String secretParam = params.get("secret");
        if (secretParam == null || secretParam.isEmpty()) {
            throw new IllegalArgumentException("Missing secret");
        }
        secret = decodeBase32(secretParam);
        if (secret.length == 0) {
            throw new IllegalArgumentException("Empty secret");
        }

        if (type == Type.STEAM) {
            digits = 5;
            algorithm = "HmacSHA1";
        } else {
            digits = params.containsKey("digits") ? Integer.parseInt(params.get("digits")) : 6;
            if (digits < 1 || digits > 10) {
                throw new IllegalArgumentException("Invalid digits: " + digits);
            }
            algorithm = macAlgorithm(params.containsKey("algorithm") ? params.get("algorithm") : "SHA1");
        }

        period = params.containsKey("period") ? Long.parseLong(params.get("period")) : 30L;
        if (period <= 0) {
            throw new IllegalArgumentException("Invalid period: " + period);
        }

        if (type == Type.HOTP) {
            if (!params.containsKey("counter")) {
                throw new IllegalArgumentException("Missing counter");
            }
            counter = Long.parseLong(params.get("counter"));
            if (counter < 0) {
                throw new IllegalArgumentException("Invalid counter: " + counter);
            }
        }

        // Checks the key and algorithm once, so a bad URI fails here rather than on refresh
        Mac.getInstance(algorithm).init(new SecretKeySpec(secret, algorithm));
    }

    /**
     * Recomputes {@link #code}. TOTP and Steam use the time step of the given time, HOTP uses
     * {@link #counter}.
     *
     * @param serverTime current (server-synced) time in milliseconds since the epoch
     */
    public void refresh(Long serverTime) {
        long millis = serverTime != null ? serverTime : System.currentTimeMillis();
        long movingFactor = type == Type.HOTP ? counter : Math.floorDiv(millis / 1000L, period);
        int binary = truncate(hmac(movingFactor));
        if (type == Type.STEAM) {
            StringBuilder steamCode = new StringBuilder();
            int value = binary;
            for (int i = 0; i < digits; i++) {
                steamCode.append(STEAM_ALPHABET.charAt(value % STEAM_ALPHABET.length()));
                value /= STEAM_ALPHABET.length();
            }
            code = steamCode.toString();
        } else {
            long modulus = 1L;
            for (int i = 0; i < digits; i++) {
                modulus *= 10L;
            }
            StringBuilder digitsCode = new StringBuilder(Long.toString(binary % modulus));
            while (digitsCode.length() < digits) {
                digitsCode.insert(0, '0');
            }
            code = digitsCode.toString();
        }
    }

    private byte[] hmac(long movingFactor) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret, algorithm));
            return mac.doFinal(ByteBuffer.allocate(8).putLong(movingFactor).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Dynamic truncation of RFC 4226 section 5.3: a 31-bit number taken at the offset given by
    // the low nibble of the last byte.
    private static int truncate(byte[] hash) {
        int offset = hash[hash.length - 1] & 0x0f;
        return ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);
    }

    private static String macAlgorithm(String name) {
        switch (name.toUpperCase(Locale.ROOT)) {
            case "SHA1":
                return "HmacSHA1";
            case "SHA256":
                return "HmacSHA256";
            case "SHA512":
                return "HmacSHA512";
            default:
                throw new IllegalArgumentException("Unsupported algorithm: " + name);
        }
    }

    // RFC 4648 base32; case, padding, spaces and dashes are ignored.
    private static byte[] decodeBase32(String text) {
        String clean = text.replace(" ", "").replace("-", "").toUpperCase(Locale.ROOT);
        int end = clean.length();
        while (end > 0 && clean.charAt(end - 1) == '=') {
            end--;
        }
        ByteBuffer out = ByteBuffer.allocate(end * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < end; i++) {
            int value = BASE32_ALPHABET.indexOf(clean.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("Invalid base32 character in secret");
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }

    private static String decode(String text, boolean plusIsSpace) throws UnsupportedEncodingException {
        return URLDecoder.decode(plusIsSpace ? text : text.replace("+", "%2B"), "UTF-8");
    }
}
