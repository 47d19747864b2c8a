/*
 * Checks a PIN without storing it. An AES key is derived from the PIN and a random per-install
 * salt with PBKDF2, and encryptPin encrypts a fixed marker with that key. verifyPin derives the
 * key again and decrypts the bytes kept under "correct_pin_checker". Only the same PIN and salt
 * rebuild a key that passes the GCM tag check, so a wrong PIN makes verifyPin throw
 * BadPaddingException instead of returning text.
 */
package app.security.pin;

import android.content.Context;

import app.storage.prefs.SecurePreferences;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PinCipher {

    public final SecurePreferences prefs;
    /**
     * 32 random bytes, created once and persisted with writeBytes; a different salt makes every
     * earlier encryptPin output unverifiable.
     */
    public final byte[] salt;
    public static final byte[] iv = new byte[]{'7', '6', '5', '4', '3', '2', '1', '0', '/', '.', '-', ','};
    public PinCipher(Context context) {
        prefs = new SecurePreferences(context);

        // readBytes returns null only when the key was never written (or holds a null array), so
        // the salt is generated on first use only.
        if (prefs.readBytes("salt_value") == null) {
            SecureRandom random = new SecureRandom();
            salt = new byte[256 / 8];
            random.nextBytes(salt);

            prefs.writeBytes("salt_value", salt);
        } else
            salt = prefs.readBytes("salt_value");

    }

    /**
     * Returns "correct_pin" when the stored bytes were produced by encryptPin with this PIN and
     * the same salt.
     */
    public String verifyPin(String pin) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        final SecretKey key = deriveKey(pin, salt);
        mask(pin);

        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(prefs.readBytes("correct_pin_checker")), StandardCharsets.UTF_8);
    }

    public final String mask(String str) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.length(); i++)
            sb.append('a');

        return sb.toString();
    }

    public byte[] encryptPin(String pin) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        final SecretKey key = deriveKey(pin, salt);
        mask(pin);

        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));

        return cipher.doFinal("correct_pin".getBytes(StandardCharsets.UTF_8));
    }

    public final SecretKey deriveKey(String pin, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // 8192 PBKDF2-HMAC-SHA256 rounds give a 256-bit key, rewrapped as an "AES" SecretKeySpec
        // so Cipher.init accepts it.
        final SecretKey secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(pin.toCharArray(), salt, 8192, 256));
        return new SecretKeySpec(secretKey.getEncoded(), "AES");
    }

}
