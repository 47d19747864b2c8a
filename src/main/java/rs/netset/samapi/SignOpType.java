package rs.netset.samapi;

/**
 * Possible signature types.
 */
public enum SignOpType {
	/**
	 * Lower-case names; valueOf() must be given exactly "sign" or "seal".
	 */
	sign, seal;
}
