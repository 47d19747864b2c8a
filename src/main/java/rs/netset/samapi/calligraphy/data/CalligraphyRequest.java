/*
 * Base request bean naming the digital identity, the user and the user's type as plain strings.
 * SignRequest and CalligraphySingleDocRequest extend it, so each of their requests carries these
 * three fields, each null until set.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalligraphyRequest {
	
	private static final Logger logger = LoggerFactory.getLogger(CalligraphyRequest.class);
	
	private String digitalIdentityId;
	private String userId;
	private String userType;
	public String getDigitalIdentityId() {
		return digitalIdentityId;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserType() {
		return userType;
	}
	public void setDigitalIdentityId(String digitalIdentityId) {
		this.digitalIdentityId = digitalIdentityId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
