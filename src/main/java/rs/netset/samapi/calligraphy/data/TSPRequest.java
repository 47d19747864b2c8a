/*
 * A sign request that also carries signature activation data, which stays null until setSad is
 * called; it is otherwise the same as SignRequest.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

public class TSPRequest extends SignRequest {

	private static final Logger logger = LoggerFactory.getLogger(TSPRequest.class);
	
	private SignatureActivationData sad;

	public SignatureActivationData getSad() {
		return sad;
	}

	public void setSad(SignatureActivationData sad) {
		this.sad = sad;
	}

}
