/*
 * The two public-key algorithm families a configuration can name: RSA or elliptic curve.
 */
package rs.netset.samapi.iam.domain.configuration;

public enum KeyAlgorithm {
	RSA,
	ECC
}
