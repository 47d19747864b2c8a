/*
 * Holds a PUK and a password in mutable fields and returns them as given; either is null until
 * set, as after the no-argument constructor.
 */
package rs.netset.samapi.callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultKeyCredentialsProvider implements KeyCredentialsProvider {
	
	private static final Logger logger = LoggerFactory.getLogger(DefaultKeyCredentialsProvider.class);
	
	private String PUK;
	
	private String password;

	/**
	 * Argument order is password first, then PUK.
	 */
	public DefaultKeyCredentialsProvider(String password, String pUK) {
		this.password = password;
		PUK = pUK;
	}

	@Override
	public String getPUK() {
		return PUK;
	}

	@Override
	public String getPassword() {
		return password;
	}
	
	public DefaultKeyCredentialsProvider() {
	}

	public void setPUK(String pUK) {
		PUK = pUK;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	
	
}
