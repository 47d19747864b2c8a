package rs.netset.samapi.callback;

/**
 * Provider for Auth tokens.
 */
public interface AuthTokenProvider {

	/**
	 * Obtain an auth token.
	 * 
	 * @return an auth token
	 */
	public String getAuthToken();

	/**
	 * Obtain an auth token for the given secret type.
	 * 
	 * @return an auth token
	 */
	public String getAuthToken(String secretType);

}
