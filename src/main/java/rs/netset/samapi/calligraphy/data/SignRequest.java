/*
 * Describes one signing job on top of the base request fields. It names the key or certificate to
 * use, the signature type, sub-type and packaging, the hash algorithms for signing and
 * time-stamping, optional B-level attributes and the list of documents to sign. All fields are
 * plain bean properties with no checks between them, so nothing stops a sub-type that does not
 * match the type. The documents list starts empty and has no setter; callers add to the list
 * getDocuments returns.
 */
package rs.netset.samapi.calligraphy.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignRequest extends CalligraphyRequest {

	private static final Logger logger = LoggerFactory.getLogger(SignRequest.class);
	
	/**
	 * attached and trustedList are primitives that default to false, while filledBLevelParameters
	 * is a Boolean that stays null until set, so readers of it must handle three states.
	 */
	private boolean attached;
	private byte[] certContent;
	private String certSN;
	private String cmDataId;
	private String digitalIdentityName;
	private Boolean filledBLevelParameters;
	private String hashAlgorithm;
	private String keyAlias;
	private Packaging packaging;
	private SignatureSubType signatureSubType;
	private SignatureType signatureType;
	private boolean trustedList;
	/**
	 * Held apart from hashAlgorithm, so the time-stamp digest can be set differently from the
	 * signing digest.
	 */
	private String tsaHashAlgorithm;
	
	private BLevelParams bLevel;
	
	private List<SigningDocument> documents = new ArrayList<>();
	
	public byte[] getCertContent() {
		return certContent;
	}
	
	public String getCertSN() {
		return certSN;
	}
	
	public String getCmDataId() {
		return cmDataId;
	}
	
	public String getDigitalIdentityName() {
		return digitalIdentityName;
	}
	
	public List<SigningDocument> getDocuments() {
		return documents;
	}
	
	public Boolean getFilledBLevelParameters() {
		return filledBLevelParameters;
	}
	
	public String getHashAlgorithm() {
		return hashAlgorithm;
	}
	
	public String getKeyAlias() {
		return keyAlias;
	}
	
	public Packaging getPackaging() {
		return packaging;
	}
	
	public SignatureSubType getSignatureSubType() {
		return signatureSubType;
	}
	
	public SignatureType getSignatureType() {
		return signatureType;
	}
	
	public String getTsaHashAlgorithm() {
		return tsaHashAlgorithm;
	}
	
	/**
	 * JsonProperty pins the JSON name of this property to bLevel, whatever name Jackson would
	 * derive from the accessor.
	 */
	@JsonProperty("bLevel")
	public BLevelParams getbLevel() {
		return bLevel;
	}
	
	public boolean isAttached() {
		return attached;
	}
	
	public boolean isTrustedList() {
		return trustedList;
	}
	
	public void setAttached(boolean attached) {
		this.attached = attached;
	}
	
	public void setCertContent(byte[] certContent) {
		this.certContent = certContent;
	}
	
	public void setCertSN(String certSN) {
		this.certSN = certSN;
	}
	
	public void setCmDataId(String cmDataId) {
		this.cmDataId = cmDataId;
	}
	
	public void setDigitalIdentityName(String digitalIdentityName) {
		this.digitalIdentityName = digitalIdentityName;
	}
	
	public void setFilledBLevelParameters(Boolean filledBLevelParameters) {
		this.filledBLevelParameters = filledBLevelParameters;
	}
	
	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}
	
	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}
	
	public void setPackaging(Packaging packaging) {
		this.packaging = packaging;
	}
	
	public void setSignatureSubType(SignatureSubType signatureSubType) {
		this.signatureSubType = signatureSubType;
	}
	
	public void setSignatureType(SignatureType signatureType) {
		this.signatureType = signatureType;
	}
	
	public void setTrustedList(boolean trustedList) {
		this.trustedList = trustedList;
	}
	
	public void setTsaHashAlgorithm(String tsaHashAlgorithm) {
		this.tsaHashAlgorithm = tsaHashAlgorithm;
	}
	
	public void setbLevel(BLevelParams bLevel) {
		this.bLevel = bLevel;
	}
	
}
