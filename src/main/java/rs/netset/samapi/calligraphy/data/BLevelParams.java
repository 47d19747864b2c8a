/*
 * Carries optional descriptive attributes for a signature as a plain bean: signer role, name,
 * contact, location, reason and a structured production place. Nothing is validated or defaulted,
 * so each unset value is null. SignRequest holds one instance in its bLevel field.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLevelParams {
	
	private static final Logger logger = LoggerFactory.getLogger(BLevelParams.class);
	
	private String claimedSignerRole;
	private String contactInfo;
	private String location;
	private String reason;
	private String signerName;

	/**
	 * Kept apart from the free-text location string; the two are set independently and nothing
	 * keeps them consistent.
	 */
	private SignerLocation signatureProductionPlace;
	
	public String getClaimedSignerRole() {
		return claimedSignerRole;
	}
	public String getContactInfo() {
		return contactInfo;
	}
	public String getLocation() {
		return location;
	}
	public String getReason() {
		return reason;
	}
	public SignerLocation getSignatureProductionPlace() {
		return signatureProductionPlace;
	}
	public String getSignerName() {
		return signerName;
	}
	public void setClaimedSignerRole(String claimedSignerRole) {
		this.claimedSignerRole = claimedSignerRole;
	}
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setSignatureProductionPlace(SignerLocation signatureProductionPlace) {
		this.signatureProductionPlace = signatureProductionPlace;
	}
	public void setSignerName(String signerName) {
		this.signerName = signerName;
	}
	
}
