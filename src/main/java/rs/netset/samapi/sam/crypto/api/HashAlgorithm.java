/*
 * SHA-2 digest variants, ordered by output size.
 */
package rs.netset.samapi.sam.crypto.api;

public enum HashAlgorithm {
	SHA224, SHA256, SHA384, SHA512;
}
