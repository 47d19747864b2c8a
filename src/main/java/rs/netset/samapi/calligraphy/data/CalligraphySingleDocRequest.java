package rs.netset.samapi.calligraphy.data;

import n.c.b;
import n.c.c_2;

public class CalligraphySingleDocRequest extends CalligraphyRequest {

	private static final b logger = c_2.d(CalligraphySingleDocRequest.class);
	
	/**
	 * Holds one document; null until setDocument is called.
	 */
	private CalligraphyDocument document;

	public CalligraphyDocument getDocument() {
		return document;
	}

	public void setDocument(CalligraphyDocument document) {
		this.document = document;
	}
	
}
