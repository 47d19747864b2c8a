/*
 * Cryptographic helpers for an envelope scheme. An EnvelopeKey holding an AES key, IV and
 * integrity key is encrypted with a recipient's RSA or EC public key and decrypted with the
 * matching private key. Data is encrypted with AES in CBC mode and authenticated with a MAC keyed
 * by the envelope's integrity key. The key type chooses the envelope cipher through
 * cipherAlgorithm and the signature algorithm through signingAlgorithm. There are also helpers to
 * create and check signatures and to parse X.509 certificates, and all failures are rethrown as
 * SAMAPIException.
 */
package rs.netset.samapi.utils;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.exception.SAMAPIException;

public class CryptoUtils {

    private static final Logger logger = LoggerFactory.getLogger(CryptoUtils.class);

	public static byte[] calculateMAC(byte[] data, EnvelopeKey envelope, String algorithm) {
		return CryptoUtils.doMAC(data, envelope.getIntegrityKey(), algorithm);
	}

    private static String cipherAlgorithm(Key publicKey) {
    	// EC keys map to ECIES; any key with another algorithm name is treated as RSA.
    	return "EC".equals(publicKey.getAlgorithm()) ? "ECIES" : "RSA";
    }

    public static byte[] decrypt(byte[] encrypted, EnvelopeKey envelopeKey) {
        return CryptoUtils.doCipher(Cipher.DECRYPT_MODE, encrypted, envelopeKey.getIv(), envelopeKey.getEncryptionKey());
    }

    public static EnvelopeKey decryptEnvelopeKey(byte[] encryptedEnvelopeKey, PrivateKey key) {
        try {
        	String cipherAlgorithm = CryptoUtils.cipherAlgorithm(key);
        	Provider provider = null;
        	if (cipherAlgorithm.equals("RSA")) {
        		// Security.getProvider returns null when no provider of that name is installed,
        		// and the default provider is then chosen further down.
        		provider = Security.getProvider("AndroidKeyStoreBCWorkaround");
        		cipherAlgorithm = "RSA/ECB/PKCS1Padding";
        	} else if (cipherAlgorithm.equals("ECIES")) {
        		provider = Security.getProvider("SC");
                if (provider == null) {
                	// This RuntimeException is caught below and rethrown as SAMAPIException, like
                	// any cipher failure.
                	throw new RuntimeException("SC PROVIDER NOT SELECTED!!!");
                } else {
                	System.out.println("SC PROVIDER SELECTED!!!");
                }
        	}
        	Cipher cipher = null;
        	if (provider != null) {
        		cipher = Cipher.getInstance(cipherAlgorithm, provider);	
        	} else {
        		cipher = Cipher.getInstance(cipherAlgorithm);
        	}
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The decrypted bytes are split into encryption key, IV and integrity key by the
            // EnvelopeKey byte-array constructor.
            return new EnvelopeKey(cipher.doFinal(encryptedEnvelopeKey));
        } catch (Exception e) {
            throw new SAMAPIException(e);
        }

    }

    private static byte[] doCipher(int mode, byte[] input, byte[] iv, byte[] key) {
        try {
			// One transformation serves both directions. The key length picks the AES variant, so
			// the 32-byte key from an EnvelopeKey gives AES-256, and the IV must be 16 bytes, one
			// AES block.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
    }

	public static byte[] doMAC(byte[] data, byte[] key, String algorithm) {
		try {
			Mac mac = Mac.getInstance(algorithm);
			// The same algorithm name names both the Mac and the key spec, so the integrity key's
			// raw bytes are used directly as the MAC key.
			mac.init(new SecretKeySpec(key, algorithm));
			return mac.doFinal(data);
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
	}

	public static byte[] encrypt(String text, EnvelopeKey envelopeKey) {
		// The text is converted with the platform default charset, so the same string can yield
		// different bytes on platforms with other defaults.
		return CryptoUtils.encrypt(text.getBytes(), envelopeKey);
	}

    public static byte[] encrypt(byte[] data, EnvelopeKey envelopeKey) {
    	return CryptoUtils.doCipher(Cipher.ENCRYPT_MODE, data, envelopeKey.getIv(), envelopeKey.getEncryptionKey());
    }

    public static byte[] encryptEnvelopeKey(EnvelopeKey envelopeKey, PublicKey publicKey) {
        try {
            // RSA names PKCS#1 padding, as decryptEnvelopeKey does; ECIES is the bare name from the
            // default provider.
            String cipherAlgorithm = cipherAlgorithm(publicKey);
            Cipher cipher = Cipher.getInstance(cipherAlgorithm.equals("RSA") ? "RSA/ECB/PKCS1Padding" : cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(envelopeKey.getEncoded());
        } catch (Exception e) {
            throw new SAMAPIException(e);
        }
    }

	public static X509Certificate getCertificate(byte[] certificate) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X509");
			return (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certificate));
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
	}

	public static byte[] sign(byte[] data, PrivateKey key, String algorithm) {
		try {
			Signature sig = Signature.getInstance(algorithm);
			sig.initSign(key);
			sig.update(data);
			return sig.sign();
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
	}

    public static String signingAlgorithm(Key privateKey) {
    	// Always SHA-256, with ECDSA for EC keys and RSA for any other key type.
    	return "EC".equals(privateKey.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
    }

	public static boolean verify(byte[] data, byte[] signature, PublicKey key, String algorithm) {
		try {
			Signature sig = Signature.getInstance(algorithm);
			sig.initVerify(key);
			sig.update(data);
			// A signature that does not match returns false, while an unusable key, an unknown
			// algorithm name or a malformed signature raises SAMAPIException instead.
			return sig.verify(signature);
		} catch (Exception e) {
			throw new SAMAPIException(e);
		}
	}

	public static boolean verifyMAC(byte[] data, byte[] mac, EnvelopeKey envelope, String algorithm) {
		// Recomputes the MAC with the envelope's integrity key and compares byte by byte, so a
		// null or different-length mac gives false.
		return Arrays.equals(CryptoUtils.doMAC(data, envelope.getIntegrityKey(), algorithm), mac);
	}
}
