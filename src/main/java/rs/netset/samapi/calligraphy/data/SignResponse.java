/*
 * Holds the signed documents in a list that starts empty and has no setter, so it is filled
 * through its getter. The size value is set separately and is not tied to the list's length.
 */
package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignResponse {

	private static final Logger logger = LoggerFactory.getLogger(SignResponse.class);
	
	private List<SigningDocument> signedDataList = new ArrayList<>();
	private int size;
	
	public List<SigningDocument> getSignedDataList() {
		return signedDataList;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
}
