/*
 * Returns one time-stamped document as a CalligraphyDocument, null until set; it does not extend
 * SignResponse, so it has no signed-document list.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimestampResponse {

	private static final Logger logger = LoggerFactory.getLogger(TimestampResponse.class);
	
	private CalligraphyDocument timestampedDocument;

	public CalligraphyDocument getTimestampedDocument() {
		return timestampedDocument;
	}

	public void setTimestampedDocument(CalligraphyDocument timestampedDocument) {
		this.timestampedDocument = timestampedDocument;
	}
	
}
