// Stand-in servers (test sources, used by the start command and the tests): RFC 6238 TOTP
// (HMAC-SHA1, 6 digits) and Base32 as the stand-in IdP checks them against a user's secret.
package standin.server;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Totp {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private Totp() {
    }

    /** The 6-digit code for the time step that contains timeMillis. */
    public static String code(byte[] secret, int periodSeconds, long timeMillis) {
        return codeAtStep(secret, Math.floorDiv(timeMillis / 1000L, periodSeconds));
    }

    /** True if code matches the step of timeMillis or one step either side. */
    static boolean verify(byte[] secret, int periodSeconds, long timeMillis, String code) {
        if (code == null || !code.matches("\\d{6}")) {
            return false;
        }
        long step = Math.floorDiv(timeMillis / 1000L, periodSeconds);
        for (long s = step - 1; s <= step + 1; s++) {
            if (java.security.MessageDigest.isEqual(codeAtStep(secret, s).getBytes(), code.getBytes())) {
                return true;
            }
        }
        return false;
    }

    private static String codeAtStep(byte[] secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base32 (RFC 4648) without padding, as used in otpauth URIs. */
    static String base32(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) {
            sb.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        }
        return sb.toString();
    }
}
