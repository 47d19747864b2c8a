package rs.netset.samapi.calligraphy.data;

import n.c.b;
import n.c.c_2;

/**
 * Base for calligraphy requests: identifies the user and digital identity. All three are unchecked
 * strings, null until set.
 */
public class CalligraphyRequest {
	
	private static final b logger = c_2.d(CalligraphyRequest.class);
	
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
