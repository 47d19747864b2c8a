/*
 * Lists the named elliptic curves (NIST P-curves and Brainpool r1 and t1 variants), plus a none
 * constant.
 */
package rs.netset.samapi.sam.crypto.api.parameters;

public enum EllipticCurve{
    none,
    P256,
    P384,
    P521,
    brainpoolP256r1,
    brainpoolP320r1,
    brainpoolP384r1,
    brainpoolP512r1,
    brainpoolP256t1,
    brainpoolP320t1,
    brainpoolP384t1,
    brainpoolP512t1;
}
