package rs.netset.samapi.rest;

import f.c.a.a.o_2;
import f.c.a.a.p_2;

import javax.xml.bind.annotation.XmlRootElement;

import n.c.b;
import n.c.c_2;

@XmlRootElement
@p_2(ignoreUnknown = true)
public class ResponseWithReturnValue extends Response {

	private static final b logger = c_2.d(ResponseWithReturnValue.class);

	private Data data;

	@o_2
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
