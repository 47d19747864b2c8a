package rs.netset.samapi.calligraphy.data;

import n.c.b;
import n.c.c_2;

public class TimestampRequest extends CalligraphySingleDocRequest {

	private static final b logger = c_2.d(TimestampRequest.class);
	
	/**
	 * Defaults to false when never set.
	 */
	private boolean gatewayRequest;
	/**
	 * Independent of SignRequest.tsaHashAlgorithm; the two classes share no base field for it.
	 */
	private String tsaHashAlgorithm;
	public String getTsaHashAlgorithm() {
		return tsaHashAlgorithm;
	}
	public boolean isGatewayRequest() {
		return gatewayRequest;
	}
	public void setGatewayRequest(boolean gatewayRequest) {
		this.gatewayRequest = gatewayRequest;
	}
	public void setTsaHashAlgorithm(String tsaHashAlgorithm) {
		this.tsaHashAlgorithm = tsaHashAlgorithm;
	}
}
