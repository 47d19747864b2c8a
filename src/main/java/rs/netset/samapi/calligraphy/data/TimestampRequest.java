/*
 * A single-document request to time-stamp that document. It adds the hash algorithm for the
 * time-stamp and a gatewayRequest flag that defaults to false.
 */
package rs.netset.samapi.calligraphy.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimestampRequest extends CalligraphySingleDocRequest {

	private static final Logger logger = LoggerFactory.getLogger(TimestampRequest.class);
	
	private boolean gatewayRequest;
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
