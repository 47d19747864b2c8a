/*
 * Reports the outcome of checking one signature. It holds a valid flag with indication and
 * sub-indication strings, details of the signing certificate, the claimed signer location, reason
 * and role, the algorithms and signing date, and lists of errors, warnings, infos and user
 * messages. Each field is an independent bean property, so valid is not derived from the
 * indication or from the errors list; whoever fills the object must keep them consistent.
 */
package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureStatus {

	private static final Logger logger = LoggerFactory.getLogger(SignatureStatus.class);
	
	private String address;
	/**
	 * certContent is a String here, unlike the byte arrays used for certificates in SignRequest
	 * and DetailedResponse, so the certificate is held in text form rather than as raw bytes.
	 */
	private String certContent;
	private String certIssuer;
	private String certSN;
	private String certSubjectDN;
	/**
	 * certValidFrom and certValidTo are mutable Date objects stored and returned as they are, so
	 * changing one from outside changes this status.
	 */
	private Date certValidFrom;
	private Date certValidTo;
	private String city;
	private String contactInfo;
	private String country;
	/**
	 * errors, infos and warnings start empty and have no setters; they are filled by adding to the
	 * list each getter returns, so they are never null.
	 */
	private List<String> errors = new ArrayList<>();
	private String hashAlgorithm;
	private String indication;
	private List<String> infos = new ArrayList<>();
	private String location;
	private String postalCode;
	private String qualification;
	private String reason;
	private String role;
	private String signAlgorithm;
	private String signatureType;
	private Date signingDate;
	private String stateOrProvince;
	private String subIndication;
	/**
	 * userMessages also starts empty, but setUserMessages replaces the whole list and accepts
	 * null, after which getUserMessages returns null.
	 */
	private List<String> userMessages = new ArrayList<>();
	private boolean valid;
	private List<String> warnings = new ArrayList<>();
	
	public String getAddress() {
		return address;
	}
	public String getCertContent() {
		return certContent;
	}
	public String getCertIssuer() {
		return certIssuer;
	}
	public String getCertSN() {
		return certSN;
	}
	public String getCertSubjectDN() {
		return certSubjectDN;
	}
	public Date getCertValidFrom() {
		return certValidFrom;
	}
	public Date getCertValidTo() {
		return certValidTo;
	}
	public String getCity() {
		return city;
	}
	public String getContactInfo() {
		return contactInfo;
	}
	public String getCountry() {
		return country;
	}
	public List<String> getErrors() {
		return errors;
	}
	public String getHashAlgorithm() {
		return hashAlgorithm;
	}
	public String getIndication() {
		return indication;
	}
	public List<String> getInfos() {
		return infos;
	}
	public String getLocation() {
		return location;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public String getQualification() {
		return qualification;
	}
	public String getReason() {
		return reason;
	}
	public String getRole() {
		return role;
	}
	public String getSignAlgorithm() {
		return signAlgorithm;
	}
	public String getSignatureType() {
		return signatureType;
	}
	public Date getSigningDate() {
		return signingDate;
	}
	public String getStateOrProvince() {
		return stateOrProvince;
	}
	public String getSubIndication() {
		return subIndication;
	}
	public List<String> getUserMessages() {
		return userMessages;
	}
	/**
	 * Uses the get prefix for a boolean, unlike the is accessors in the other beans here; getValid
	 * and setValid still form the valid property pair.
	 */
	public boolean getValid() {
		return valid;
	}
	public List<String> getWarnings() {
		return warnings;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCertContent(String certContent) {
		this.certContent = certContent;
	}
	public void setCertIssuer(String certIssuer) {
		this.certIssuer = certIssuer;
	}
	public void setCertSN(String certSN) {
		this.certSN = certSN;
	}
	public void setCertSubjectDN(String certSubjectDN) {
		this.certSubjectDN = certSubjectDN;
	}
	public void setCertValidFrom(Date certValidFrom) {
		this.certValidFrom = certValidFrom;
	}
	public void setCertValidTo(Date certValidTo) {
		this.certValidTo = certValidTo;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}
	public void setIndication(String indication) {
		this.indication = indication;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public void setQualification(String qualification) {
		this.qualification = qualification;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSignAlgorithm(String signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}
	public void setSignatureType(String signatureType) {
		this.signatureType = signatureType;
	}
	public void setSigningDate(Date signingDate) {
		this.signingDate = signingDate;
	}
	public void setStateOrProvince(String stateOrProvince) {
		this.stateOrProvince = stateOrProvince;
	}
	public void setSubIndication(String subIndication) {
		this.subIndication = subIndication;
	}
	public void setUserMessages(List<String> userMessages) {
		this.userMessages = userMessages;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
}
