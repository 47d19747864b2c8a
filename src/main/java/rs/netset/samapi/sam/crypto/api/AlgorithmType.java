/*
 * Key algorithm families: asymmetric, symmetric, HMAC and internal.
 */
package rs.netset.samapi.sam.crypto.api;

public enum AlgorithmType {
	rsa, ellipticCurve, internal, aes, hmacSHA256, hmacSHA384,hmacSHA512;
}
