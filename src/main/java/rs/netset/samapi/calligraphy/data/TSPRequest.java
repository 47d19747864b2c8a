package rs.netset.samapi.calligraphy.data;

import n.c.b;
import n.c.c_2;

import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

public class TSPRequest extends SignRequest {

	private static final b logger = c_2.d(TSPRequest.class);
	
	/**
	 * Null until setSad is called.
	 */
	private SignatureActivationData sad;

	public SignatureActivationData getSad() {
		return sad;
	}

	public void setSad(SignatureActivationData sad) {
		this.sad = sad;
	}

}
