package rs.netset.samapi.rest;

import javax.xml.bind.annotation.XmlRootElement;

/** A service result: code 0 is success, any other code comes with a message. */
@XmlRootElement
public class Response {

	private int code;

	private String message;

	public Response() {
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
