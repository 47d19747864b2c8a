/*
 * Pairs a key alias with a CsrAD value through plain accessors and no validation.
 */
package rs.netset.samapi.iam.rest.dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrAD;

public class TokenHolderDTO {

	private static final Logger logger = LoggerFactory.getLogger(TokenHolderDTO.class);

	private CsrAD csrAD;
	/**
	 * Either field may be null until set; nothing enforces that both are present.
	 */
	private String keyAlias;

	public CsrAD getCsrAD() {
		return csrAD;
	}

	public String getKeyAlias() {
		return keyAlias;
	}

	public void setCsrAD(CsrAD csrAD) {
		this.csrAD = csrAD;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}
}
