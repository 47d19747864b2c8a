/*
 * Extends a document with the settings for a visible signature: whether it is shown, and on which
 * page and at what X and Y position.
 */
package rs.netset.samapi.calligraphy.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SigningDocument extends CalligraphyDocument {

	/**
	 * Each vSig field carries @JsonProperty with WRITE_ONLY access. The page and positions are ints that
	 * default to 0, with no range check.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private boolean vSigEnabled;
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private int vSigPage;
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private int vSigXPosition;
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private int vSigYPosition;

	/**
	 * Because access is WRITE_ONLY, Jackson reads these values from JSON but leaves them out when
	 * it writes this object, so a serialized document carries no placement.
	 */
	public int getvSigPage() {
		return vSigPage;
	}

	public int getvSigXPosition() {
		return vSigXPosition;
	}

	public int getvSigYPosition() {
		return vSigYPosition;
	}

	public boolean isvSigEnabled() {
		return vSigEnabled;
	}

	public void setvSigEnabled(boolean vSigEnabled) {
		this.vSigEnabled = vSigEnabled;
	}

	public void setvSigPage(int vSigPage) {
		this.vSigPage = vSigPage;
	}

	public void setvSigXPosition(int vSigXPosition) {
		this.vSigXPosition = vSigXPosition;
	}

	public void setvSigYPosition(int vSigYPosition) {
		this.vSigYPosition = vSigYPosition;
	}

}
