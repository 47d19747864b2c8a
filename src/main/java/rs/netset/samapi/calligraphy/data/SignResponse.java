package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.List;

import n.c.b;
import n.c.c_2;

public class SignResponse {

	private static final b logger = c_2.d(SignResponse.class);
	
	/**
	 * A live list with no setter; fill it in place.
	 */
	private List<SigningDocument> signedDataList = new ArrayList<>();
	/**
	 * Set separately and never kept in step with the list's length.
	 */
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
