package rs.netset.samapi.calligraphy.data;

import n.c.b;
import n.c.c_2;

public class TimestampResponse {

	private static final b logger = c_2.d(TimestampResponse.class);
	
	/**
	 * Null until set; the getter returns the stored object itself.
	 */
	private CalligraphyDocument timestampedDocument;

	public CalligraphyDocument getTimestampedDocument() {
		return timestampedDocument;
	}

	public void setTimestampedDocument(CalligraphyDocument timestampedDocument) {
		this.timestampedDocument = timestampedDocument;
	}
	
}
