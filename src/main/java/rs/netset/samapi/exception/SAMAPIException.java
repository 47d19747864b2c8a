/*
 * Unchecked exception that carries an integer code beside the usual message and cause, so callers
 * need not declare it in throws clauses.
 */
package rs.netset.samapi.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SAMAPIException extends RuntimeException {

	private static final long serialVersionUID = -2777023819565579272L;
	private static final Logger logger = LoggerFactory.getLogger(SAMAPIException.class);
	
	private int code;

	/**
	 * Leaves code at its default of 0, unlike the message- and cause-only constructors, which use
	 * 10001.
	 */
	public SAMAPIException() {
		super();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SAMAPIException(int code, String message) {
		super(message);
		this.code = code;
	}

	public SAMAPIException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public SAMAPIException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	/**
	 * Constructors without an explicit code delegate with 10001, so new
	 * SAMAPIException("x").getCode() returns 10001.
	 */
	public SAMAPIException(String message) {
		this(10001, message);
	}

	public SAMAPIException(String message, Throwable cause) {
		this(10001, message, cause);
	}

	public SAMAPIException(Throwable cause) {
		this(10001, cause);
	}

}
