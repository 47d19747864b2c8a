package rs.netset.samapi;

/**
 * The SAM variants the API distinguishes; only these two exist.
 */
public enum SAMType {

	NSTSAM,

	/**
	 * Trident SAM.
	 */
	TridentSAM;
}
