/*
 * Adds a Data payload to the shared service response; it is the body type that
 * RESTClientBuilder.getValueResponse reads. Unknown JSON fields are ignored, and objectName is
 * marked JsonIgnore, so it is set only from code.
 */
package rs.netset.samapi.rest;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseWithReturnValue extends Response {

	private static final Logger logger = LoggerFactory.getLogger(ResponseWithReturnValue.class);

	private Data data;

	@JsonIgnore
	private String objectName;

	/**
	 * @return the data
	 */

	public Data getData() {
		return data;
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return objectName;
	}

	public void ResponswWithReturnValue() {
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Data data) {
		this.data = data;
	}

	public void setObjectName(String name) {
		objectName = name;
	}

}
