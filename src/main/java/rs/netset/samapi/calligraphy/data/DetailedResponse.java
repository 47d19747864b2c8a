/*
 * Extends the signed-document list of SignResponse with the certificates, CRLs and OCSP responses
 * embedded in the signature, plus the signing certificate and its chain as raw bytes.
 */
package rs.netset.samapi.calligraphy.data;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains signature information for a signed object.
 *
 */
public class DetailedResponse extends SignResponse {
	private static final Logger logger = LoggerFactory.getLogger(DetailedResponse.class);
	
	/**
	 * The three sets start empty and have no setters, so callers add to the live set each getter
	 * returns. Because arrays compare by identity, two byte arrays with equal content are both
	 * kept.
	 */
	private Set<byte[]> embeddedCertificates = new HashSet<>();
	private Set<byte[]> embeddedCRLs = new HashSet<>();
	private Set<byte[]> embeddedOCSPResponses = new HashSet<>();
	private byte[] signingCertificate;
	private byte[] signingCertificateChain;
	
	public Set<byte[]> getEmbeddedCRLs() {
		return embeddedCRLs;
	}
	
	public Set<byte[]> getEmbeddedCertificates() {
		return embeddedCertificates;
	}
	
	public Set<byte[]> getEmbeddedOCSPResponses() {
		return embeddedOCSPResponses;
	}
	
	public byte[] getSigningCertificate() {
		return signingCertificate;
	}
	
	public byte[] getSigningCertificateChain() {
		return signingCertificateChain;
	}
	
	public void setSigningCertificate(byte[] signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
	
	public void setSigningCertificateChain(byte[] signingCertificateChain) {
		this.signingCertificateChain = signingCertificateChain;
	}
	
}
