/*
 * Encrypts and decrypts UTF-8 text with AES-GCM keys held in the Android Keystore, and reads a
 * stored certificate and private key. The alias given to the constructor selects the mode. "dec"
 * and "store_load" load the keystore, and with "dec" getOrCreateKey fetches an existing key. Any
 * other value makes it generate a new key under the entry name passed to each call. Encryption
 * therefore runs on an instance built with another alias and decryption on one built with "dec",
 * both using the shared iv. Checked exceptions from the cipher and keystore end in a null result.
 */
package app.security.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeyStoreCipher {

  /**
   * Mode selector, distinct from the entry name that encryptText, decryptText and getOrCreateKey
   * take as their own alias parameter.
   */
  public String alias;

  /**
   * Stays null unless the constructor alias is "dec" or "store_load", so getCertificate,
   * getPrivateKey and the "dec" key lookup need one of those modes.
   */
  public KeyStore keyStore;

  /**
   * GCM nonce passed with a 128-bit tag length to every encrypt and decrypt call, so ciphertext
   * from encryptText decrypts only with this same array.
   */
  public static final byte[] iv = new byte[]{'7', '6', '5', '4', '3', '2', '1', '0', '/', '.', '-', ','};

  public KeyStoreCipher(String alias) {
    this.alias = alias;
    if (alias.equals("dec") || alias.equals("store_load")) {
      try {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
      } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns a run of 'a' as long as str, e.g. "1234" gives "aaaa"; str must not be null.
   */
  public final String mask(String str) {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < str.length(); i++)
      sb.append('a');

    return sb.toString();
  }

  /**
   * Returns null when no key is stored under the entry or the data fails the GCM tag check. A
   * failed tag check throws a BadPaddingException subclass.
   */
  public String decryptText(String alias, byte[] textToDecrypt) {
    try {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

      final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
      cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias), spec);

      return new String(cipher.doFinal(textToDecrypt), StandardCharsets.UTF_8);
    } catch (UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | NoSuchPaddingException | InvalidKeyException e) {
      // Ignored; the caller gets null.
    } catch (IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | NoSuchProviderException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * The result is the ciphertext followed by the 16-byte GCM tag, so it is 16 bytes longer than
   * the UTF-8 input.
   */
  public byte[] encryptText(String alias, String textToEncrypt) {
    try {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

      cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias), new GCMParameterSpec(128, iv));

      final byte[] bytes = cipher.doFinal(textToEncrypt.getBytes(StandardCharsets.UTF_8));
      mask(textToEncrypt);

      return bytes;
    } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | UnrecoverableEntryException | KeyStoreException e) {
      // Ignored; the caller gets null.
    } catch (InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException ex) {
      ex.printStackTrace();
    }
    return null;
  }


  public final SecretKey getOrCreateKey(String alias) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException {
    if (this.alias.equals("dec")) {
        KeyStore.Entry entry = keyStore.getEntry((alias), null);
        // No stored key: the null key fails the cipher's init, so the caller gets null.
        return entry == null ? null : ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    } else {
      //Generate a key to encrypt data with.
      KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
      // Randomized encryption is turned off so the keystore accepts the caller-supplied iv in
      // ENCRYPT_MODE. The key is limited to GCM with no padding, matching the cipher
      // transformation above.
      keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
              KeyProperties.PURPOSE_ENCRYPT |
                      KeyProperties.PURPOSE_DECRYPT)
              .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
              .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
              .setRandomizedEncryptionRequired(false)
              .build());
      return keyGenerator.generateKey();
    }
  }

  public X509Certificate getCertificate() {
    try {
      // Returns null if no certificate is stored under that entry; the cast fails if the entry
      // holds another certificate type.
      return (X509Certificate) keyStore.getCertificate("sic_certificate");
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }
    return null;
  }

  public PrivateKey getPrivateKey() {
    try {
      KeyStore.Entry keyEntry;
      keyEntry = keyStore.getEntry("sic_private_key", null);
      PrivateKey privateKey = null;
      // A missing entry gives null, and an entry of another kind would fail the cast with
      // ClassCastException.
      if (keyEntry != null) {
        privateKey = ((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey();
      }
      return privateKey;
    } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
      e.printStackTrace();
      return null;
    }

  }
}
