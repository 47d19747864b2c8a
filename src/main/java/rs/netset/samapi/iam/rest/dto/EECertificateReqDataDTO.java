/*
 * Request body for creating an end entity and its certificate: the configuration type to use plus
 * a certificate signing request.
 */
package rs.netset.samapi.iam.rest.dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.iam.domain.configuration.ConfigurationType;

public class EECertificateReqDataDTO {

	private static final Logger logger = LoggerFactory.getLogger(EECertificateReqDataDTO.class);

	private ConfigurationType configurationType;
	/**
	 * CSR bytes are kept exactly as given; no format check happens here.
	 */
	private byte[] csr;

	public ConfigurationType getConfigurationType() {
		return configurationType;
	}
	public byte[] getCsr() {
		return csr;
	}
	public void setConfigurationType(ConfigurationType configurationType) {
		this.configurationType = configurationType;
	}
	public void setCsr(byte[] csr) {
		this.csr = csr;
	}


}
