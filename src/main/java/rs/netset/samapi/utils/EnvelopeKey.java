/*
 * Holds the three secrets of an envelope: an encryption key, an IV and an integrity key. It
 * converts between them and one byte array laid out as 32 key bytes, then 16 IV bytes, with the
 * remaining bytes as the integrity key.
 */
package rs.netset.samapi.utils;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvelopeKey {

	private static final Logger logger = LoggerFactory.getLogger(EnvelopeKey.class);
	private byte[] encryptionKey;
	private byte[] iv;
	private byte[] integrityKey;

	public byte[] getEncoded() {
		// Joins the parts in the order the byte-array constructor splits them, so a 32-byte key
		// and 16-byte IV decode back to equal parts; null parts are skipped.
		return CommonUtils.joinArrays(getEncryptionKey(), getIv(), getIntegrityKey());
	}

	public byte[] getEncryptionKey() {
		return encryptionKey;
	}

	public byte[] getIntegrityKey() {
		return integrityKey;
	}

	public byte[] getIv() {
		return iv;
	}

	public void setEncryptionKey(byte[] encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public void setIntegrityKey(byte[] integrityKey) {
		this.integrityKey = integrityKey;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
	}

	public EnvelopeKey() {
		super();
	}
    
	public EnvelopeKey(byte[] envelopeKey) {	        
        // For an 80-byte input, bytes 0 to 31 are the key, 32 to 47 the IV and 48 to 79 the
        // integrity key; any input shorter than 48 bytes makes copyOfRange throw.
        this.iv = Arrays.copyOfRange(envelopeKey, 32, 48);
		this.encryptionKey = Arrays.copyOfRange(envelopeKey, 0, 32);
		this.integrityKey = Arrays.copyOfRange(envelopeKey, 48, envelopeKey.length);
	}

}
