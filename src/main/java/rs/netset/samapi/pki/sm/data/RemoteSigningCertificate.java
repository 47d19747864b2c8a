package rs.netset.samapi.pki.sm.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The DER certificate issued for a remote signing key. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteSigningCertificate {

	private byte[] content;

	public byte[] getContent() {
		return content;
	}
}
