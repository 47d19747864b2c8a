/*
 * Elliptic curve choices, each paired with the standard curve name that getRealName returns.
 */
package rs.netset.samapi.iam.domain.configuration;

public enum CurveName {
	/**
	 * none marks that no curve applies; its real name is descriptive text, not a curve identifier.
	 */
	none("not applicable"),
	/**
	 * The P constants use SEC names, so P256 yields secp256r1.
	 */
	P256("secp256r1"),
	P384("secp384r1"),
	P521("secp521r1"),
	brainpoolP256r1("brainpoolP256r1"),
	brainpoolP320r1("brainpoolP320r1"),
	brainpoolP384r1("brainpoolP384r1"),
	brainpoolP512r1("brainpoolP512r1"),
	brainpoolP256t1("brainpoolP256t1"),
	brainpoolP320t1("brainpoolP320t1"),
	brainpoolP384t1("brainpoolP384t1"),
	brainpoolP512t1("brainpoolP512t1");

	private String realName;

	private CurveName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}
	
}
