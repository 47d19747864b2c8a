/*
 * Extends the detailed response with the identity and key alias that signed, the signing
 * algorithm, the raw signature values and a SADRequest object.
 */
package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;

public class TSPResponse extends DetailedResponse {

	private static final Logger logger = LoggerFactory.getLogger(TSPResponse.class);
	
	private String digitalIdentityId;
	private String keyAlias;
	/**
	 * rawSignatures starts empty with no setter; entries are added to the list its getter returns,
	 * and nothing ties their order or count to the signed-document list.
	 */
	private List<byte[]> rawSignatures = new ArrayList<>();
	private SADRequest sadRequest;
	private String signAlgorithm;
	
	public String getDigitalIdentityId() {
		return digitalIdentityId;
	}
	public String getKeyAlias() {
		return keyAlias;
	}
	public List<byte[]> getRawSignatures() {
		return rawSignatures;
	}
	public SADRequest getSadRequest() {
		return sadRequest;
	}
	public String getSignAlgorithm() {
		return signAlgorithm;
	}
	public void setDigitalIdentityId(String digitalIdentityId) {
		this.digitalIdentityId = digitalIdentityId;
	}
	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}
	public void setSadRequest(SADRequest sadRequest) {
		this.sadRequest = sadRequest;
	}
	public void setSignAlgorithm(String signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}
	
}
