/*
 * Adds exactly one document to the base request fields; TimestampRequest builds on it, and the
 * document is null until setDocument is called.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalligraphySingleDocRequest extends CalligraphyRequest {

	private static final Logger logger = LoggerFactory.getLogger(CalligraphySingleDocRequest.class);
	
	private CalligraphyDocument document;

	public CalligraphyDocument getDocument() {
		return document;
	}

	public void setDocument(CalligraphyDocument document) {
		this.document = document;
	}
	
}
