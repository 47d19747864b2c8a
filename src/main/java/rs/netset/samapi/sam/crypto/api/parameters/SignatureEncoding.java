/*
 * Names the signature encodings a key can carry: pkcs1, pss and opaque.
 */
package rs.netset.samapi.sam.crypto.api.parameters;

public enum SignatureEncoding{
    pkcs1,
    pss,
    opaque;
}
