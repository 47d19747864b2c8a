package rs.netset.samapi.callback;

/**
 * Provider for PUK &amp; Password credentials to SAM.
 */
public interface KeyCredentialsProvider {

	/**
	 * The default implementation returns null until a value is set.
	 */
	public String getPUK();
	
	public String getPassword();
}
