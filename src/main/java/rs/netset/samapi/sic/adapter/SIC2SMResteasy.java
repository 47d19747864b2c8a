/*
 * Adapts the SIC2SM interface onto four RESTEasy client proxies that all reach one service
 * gateway. The constructor builds the proxies, and each method forwards its arguments, session id
 * first, to exactly one proxy. Calls with no result pass the returned Response to
 * RESTClientBuilder.getResponse. Calls with a result use getValueResponse and then read one field
 * of its getData(). A ResteasyClientException thrown inside a method's try block is rethrown as
 * SAMAPIException with a fixed message, and the TSP signing calls also log how long the network
 * call and the parsing took.
 */
package rs.netset.samapi.sic.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.KeyStore;
import java.util.List;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.jboss.resteasy.client.exception.ResteasyClientException;

import rs.netset.samapi.calligraphy.data.TSPRequest;
import rs.netset.samapi.calligraphy.data.TSPResponse;
import rs.netset.samapi.calligraphy.data.TimestampRequest;
import rs.netset.samapi.calligraphy.data.TimestampResponse;
import rs.netset.samapi.calligraphy.data.ValidationReport;
import rs.netset.samapi.calligraphy.data.VerificationRequest;
import rs.netset.samapi.calligraphy.data.VerificationResponse;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.iam.rest.dto.ConfigurationDTO;
import rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO;
import rs.netset.samapi.iam.rest.dto.TokenHolderDTO;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMCalligraphyEasy;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSealEasy;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSignEasy;
import rs.netset.samapi.pki.sm.web.facade.iam.RESTIamEasy;
import rs.netset.samapi.rest.RESTClientBuilder;
import rs.netset.samapi.rest.ResponseWithReturnValue;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.KeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.UnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;
import rs.netset.samapi.sic.SIC2SM;
import rs.netset.samapi.utils.CommonUtils;

/**
 * Holds no per-call state beyond the four proxy fields, so one instance can serve many sessions;
 * the session id travels with every request instead of being stored here.
 */
public class SIC2SMResteasy implements SIC2SM {

	/**
	 * Used only by the timed TSP calls to report call and parse durations.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SIC2SMResteasy.class);
	/**
	 * Proxy for the calligraphy operations: reports, SAD delivery, TSP signing, timestamping and
	 * verification.
	 */
	private RESTSMCalligraphyEasy smCalligraphyEndpoint;
	/**
	 * Proxy for key, certificate, token, configuration and credential operations; most methods
	 * here go through it.
	 */
	private RESTIamEasy smRAEndpoint;
	private RESTSMSealEasy smSealEndpoint;
	private RESTSMSignEasy smSignEndpoint;
	/** The gateway all four proxies address (the one the app's Retrofit client uses). */
	private static final String SAM_URL = "https://gateway.authservice.example/api/";

	/**
	 * All four proxies come from one builder configured once with the keystore, its password, the
	 * gateway URL and the timeout, so they share that client setup.
	 */
	public SIC2SMResteasy(KeyStore keystore, String keystorePass, int timeoutMillis) {
		RESTClientBuilder rcb = new RESTClientBuilder(keystore, keystorePass, null, SAM_URL, timeoutMillis);
		// Order of these four builds does not matter; each setter only stores its proxy, and none
		// is used until a method call.
		setSmRAEndpoint(rcb.build(RESTIamEasy.class));
		setSmSignEndpoint(rcb.build(RESTSMSignEasy.class));
		setSmSealEndpoint(rcb.build(RESTSMSealEasy.class));
		setSmCalligraphyEndpoint(rcb.build(RESTSMCalligraphyEasy.class));
	}

	/**
	 * The key activation data is serialized to JSON with CommonUtils.toJSON before sending,
	 * because this proxy method takes the body as a string; nothing is returned, so only the
	 * response status handling in getResponse applies.
	 */
	@Override
	public void activateKey(String sessionId, String relyingPartyKeyAlias, KeyActivationData kad) {
		Response r;
		try {
			r = getSmRAEndpoint().activateKey(sessionId, relyingPartyKeyAlias, CommonUtils.toJSON(kad));
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		// Reached only when the proxy call succeeded; a ResteasyClientException thrown by
		// getResponse itself is not wrapped, since this line sits outside the try.
		RESTClientBuilder.getResponse(r, "SIC");
	}

	@Override
	public byte[] createEEAndCertificate(String sessionId, String keyAlias, EECertificateReqDataDTO data) {
		Response r;
		try {
			r = smRAEndpoint.createEEAndCertificate(sessionId, keyAlias, data);

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		// The certificate bytes come from the returned data's certificate field; if the service
		// omits it, the caller gets null.
		return rwrv.getData().getCertificate();
	}

	@Override
	public byte[] createToken(String sessionId, String secretName, String name, TokenHolderDTO tokenHolder) {
		Response r;
		try {
			// The token holder is sent as JSON text, and the created token is read back from the
			// same certificate field that createEEAndCertificate uses.
			r = getSmRAEndpoint().createToken(sessionId, secretName, name, CommonUtils.toJSON(tokenHolder));

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");

		return rwrv.getData().getCertificate();
	}

	@Override
	public CredentialTransactionData credentialTransactionRequest(String sessionId, String registerAuthorityAlias,
			CredentialTransactionRequest request) {
		Response r;
		try {
			r = getSmRAEndpoint().credentialTransactionRequest(sessionId, registerAuthorityAlias, request);

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}

		// The transaction data is read from its own field of the response data; the request object
		// itself is sent unserialized.
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		return rwrv.getData().getCredentialTransactionData();
	}

	@Override
	public byte[] getCertificateByKeyAlias(String sessionId, String registerAuthorityAlias, String keyAlias) {
		Response r;
		try {
			r = getSmRAEndpoint().getCertificateByKeyAlias(sessionId, registerAuthorityAlias, keyAlias);

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}

		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");

		// The certificate is returned as the raw content of the document object in the response,
		// so a response without a document fails here with a NullPointerException.
		return rwrv.getData().getDocument().getContent();
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public ConfigurationDTO getConfiguration(String sessionId, ConfigurationDTO config) {
		Response r;
		try {
			r = getSmRAEndpoint().getConfiguration(sessionId, config);
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		// the configuration comes back as the first entry of the "configuration" result list
		List results = (List) rwrv.getData().getResult().get("configuration");
		// Jackson converts the untyped map entry into a ConfigurationDTO. A missing
		// "configuration" key gives a NullPointerException on get(0), and an empty list gives an
		// IndexOutOfBoundsException; any extra entries are ignored.
		return new ObjectMapper().convertValue(results.get(0), ConfigurationDTO.class);

	}

	@Override
	public ValidationReport getReport(String sessionId, String userId, String reportId, String format) {
		// Here both the call and getValueResponse sit inside the try, so a ResteasyClientException
		// raised while parsing is also wrapped as SAMAPIException.
		try {
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(
					getSmCalligraphyEndpoint().getReport(sessionId, userId, reportId, format), "SIC");
			return rwrv.getData().getValidationReport();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public KeyInfo getSignerKey(String sessionId, KeyRequest keyReq) {
		Response r;
		try {
			// The key request is sent as JSON text; the single matching key comes back in the
			// keyInfo field, while the list variants below read keys or keys2.
			r = getSmRAEndpoint().getSignerKey(sessionId, CommonUtils.toJSON(keyReq));
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		return rwrv.getData().getKeyInfo();
	}

	@Override
	public KeyInfo2 getSignerKeyMetadata(String sessionId, String keyAlias, KeyRequest keyReq) {
		Response r;
		try {
			r = getSmRAEndpoint().getSignerKeyMetadata(sessionId, keyAlias, CommonUtils.toJSON(keyReq));
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		return rwrv.getData().getKeyInfo2();
	}

	@Override
	public List<KeyInfo> getSignerKeys(String sessionId, String relyingPartyKeyAlias, KeyRequest keyReq) {
		Response r;
		try {
			r = getSmRAEndpoint().getSignerKeys(sessionId, relyingPartyKeyAlias, CommonUtils.toJSON(keyReq));
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		return rwrv.getData().getKeys();
	}

	@Override
	public List<KeyInfo2> getSignerKeysMetadata(String sessionId, String keyAlias, KeyRequest keyReq) {
		Response r;
		try {
			r = getSmRAEndpoint().getSignerKeysMetadata(sessionId, keyAlias, CommonUtils.toJSON(keyReq));
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
		return rwrv.getData().getKeys2();
	}

	/**
	 * The getters let tests or subclasses reach the proxies; every call site reads the field at
	 * call time, so a proxy swapped through a setter takes effect on the next call.
	 */
	public RESTSMCalligraphyEasy getSmCalligraphyEndpoint() {
		return smCalligraphyEndpoint;
	}

	public RESTIamEasy getSmRAEndpoint() {
		return smRAEndpoint;
	}

	public RESTSMSealEasy getSmSealEndpoint() {
		return smSealEndpoint;
	}

	public RESTSMSignEasy getSmSignEndpoint() {
		return smSignEndpoint;
	}

	@Override
	public void provideSAD(String sessionId, SignatureActivationData sad) {

		try {
			// The signature activation data is sent as an object to the calligraphy proxy, unlike
			// sealSAD and signSAD, which send it as JSON text to the seal and sign proxies.
			RESTClientBuilder.getResponse(getSmCalligraphyEndpoint().provideSAD(sessionId, sad), "SIC");
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public void provideSealSAD(String sessionId, SignatureActivationData sad) {
		try {
			// Same flow as provideSAD, but it targets the seal variant of the calligraphy
			// endpoint.
			RESTClientBuilder.getResponse(getSmCalligraphyEndpoint().provideSealSAD(sessionId, sad), "SIC");
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public TSPResponse reachCertificates(String sessionId, TSPRequest tspRequest, String requestedWith) {
		try {
			// callEnd and parseStart are taken one after the other, so the log splits elapsed time
			// into network call and parsing; for example, a 120 ms call and a 3 ms parse log "120
			// . Parsing response: 3".
			long callStart = System.currentTimeMillis();
			Response r = getSmCalligraphyEndpoint().reachCertificates(sessionId, tspRequest, requestedWith);
			long callEnd = System.currentTimeMillis();
			long parseStart = System.currentTimeMillis();
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
			long parseEnd = System.currentTimeMillis();
			logger.info("[SAM API] ReachCertificates: " + (callEnd - callStart) + " . Parsing response: "
					+ (parseEnd - parseStart));
			return rwrv.getData().getTspResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public void registerAuthCertificate(String sessionId, String relyingPartyKeyAlias, CertificateActivationData data) {
		Response r;
		try {
			// The field is used directly rather than through getSmRAEndpoint, so this call behaves
			// the same as long as the setter is the only way the field changes.
			r = smRAEndpoint.registerAuthCertificate(sessionId, relyingPartyKeyAlias, data);
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		RESTClientBuilder.getResponse(r, "SIC");

	}

	@Override
	public CsrADReq renewCsrADReq(String sessionId, String relyingPartyKeyAlias, RenewCsrADReq req) {
		Response r;
		try {
			// The renewal request goes out as JSON, and the new CSR activation data is read from
			// the newCsrADReq field of the response.
			r = getSmRAEndpoint().renewCsrADReq(sessionId, relyingPartyKeyAlias, CommonUtils.toJSON(req));

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");

		return rwrv.getData().getNewCsrADReq();
	}

	@Override
	public void sealSAD(String sessionId, SignatureActivationData sad) {
		try {
			// The seal proxy takes the activation data as a JSON string, so it is serialized with
			// CommonUtils.toJSON before the call.
			RESTClientBuilder.getResponse(getSmSealEndpoint().provideSAD(sessionId, CommonUtils.toJSON(sad)), "SIC");
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}

	}

	/**
	 * Setters replace a proxy after construction, for example to point one group of calls at a
	 * different client; nothing checks for null, so a null proxy fails on the next call that uses
	 * it.
	 */
	public void setSmCalligraphyEndpoint(RESTSMCalligraphyEasy smCalligraphyEndpoint) {
		this.smCalligraphyEndpoint = smCalligraphyEndpoint;
	}

	public void setSmRAEndpoint(RESTIamEasy smRAEndpoint) {
		this.smRAEndpoint = smRAEndpoint;
	}

	public void setSmSealEndpoint(RESTSMSealEasy smSealEndpoint) {
		this.smSealEndpoint = smSealEndpoint;
	}

	public void setSmSignEndpoint(RESTSMSignEasy smSignEndpoint) {
		this.smSignEndpoint = smSignEndpoint;
	}

	@Override
	public TSPResponse signDTBSRs(String sessionId, String keyAlias, TSPRequest tspReq) {
		try {
			long callStart = System.currentTimeMillis();
			// Sends the data to be signed for the given key alias and returns the TSP response;
			// timing and wrapping are the same as in reachCertificates.
			Response r = getSmCalligraphyEndpoint().signDTBSRs(sessionId, keyAlias, tspReq);
			long callEnd = System.currentTimeMillis();
			long parseStart = System.currentTimeMillis();
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
			long parseEnd = System.currentTimeMillis();
			logger.info("[SAM API] signDTBSRs: " + (callEnd - callStart) + " . Parsing response: "
					+ (parseEnd - parseStart));
			return rwrv.getData().getTspResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public void signSAD(String sessionId, SignatureActivationData sad) {
		try {
			// Same pattern as sealSAD, but it uses the sign proxy.
			RESTClientBuilder.getResponse(getSmSignEndpoint().provideSAD(sessionId, CommonUtils.toJSON(sad)), "SIC");
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}

	}

	@Override
	public TSPResponse submitDTBSRs(String sessionId, String keyAlias, TSPRequest tspReq) {
		try {
			long callStart = System.currentTimeMillis();
			// Mirrors signDTBSRs except that it calls submitDTBSRs on the proxy; the log line uses
			// the signDTBSRs label.
			Response r = getSmCalligraphyEndpoint().submitDTBSRs(sessionId, keyAlias, tspReq);
			long callEnd = System.currentTimeMillis();
			long parseStart = System.currentTimeMillis();
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
			long parseEnd = System.currentTimeMillis();
			logger.info("[SAM API] signDTBSRs: " + (callEnd - callStart) + " . Parsing response: "
					+ (parseEnd - parseStart));
			return rwrv.getData().getTspResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public TimestampResponse timestampHash(String sessionId, TimestampRequest request) {
		try {
			// The timestamp token is read from the timestampResponse field; parsing is inside the
			// try, as in getReport.
			ResponseWithReturnValue rwrv = RESTClientBuilder
					.getValueResponse(getSmCalligraphyEndpoint().timestampHash(sessionId, request), "SIC");
			return rwrv.getData().getTimestampResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public void unblockKeyPassword(String sessionId, String registerAuthorityAlias, UnblockPasswordData data) {
		Response r;
		try {
			// The unblock data is sent as JSON, and like activateKey only the response status is
			// checked, so a successful call returns nothing.
			r = getSmRAEndpoint().unblockKeyPassword(sessionId, registerAuthorityAlias, CommonUtils.toJSON(data));

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
		RESTClientBuilder.getResponse(r, "SIC");

	}

	@Override
	public VerificationResponse verifyFile(String sessionId, VerificationRequest verificationRequest) {
		try {
			// Both verification methods read the same verificationResponse field; they differ only
			// in the proxy method called.
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(
					getSmCalligraphyEndpoint().verifyFile(sessionId, verificationRequest), "SIC");
			return rwrv.getData().getVerificationResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public VerificationResponse verifyHash(String sessionId, VerificationRequest verificationRequest) {
		try {
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(
					getSmCalligraphyEndpoint().verifyHash(sessionId, verificationRequest), "SIC");
			return rwrv.getData().getVerificationResponse();
		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}

	@Override
	public TSPResponse signSAD(String sessionId, String relyingPartyID, TSPRequest tspRequest) {
		try {
			long callStart = System.currentTimeMillis();
			// This overload shares its name with the void signSAD but calls the calligraphy proxy
			// with the TSP request as JSON, returns the TSP response and logs its timings like the
			// other TSP calls.
			Response r = getSmCalligraphyEndpoint().signSAD(sessionId, relyingPartyID, CommonUtils.toJSON(tspRequest));
			long callEnd = System.currentTimeMillis();
			long parseStart = System.currentTimeMillis();
			ResponseWithReturnValue rwrv = RESTClientBuilder.getValueResponse(r, "SIC");
			long parseEnd = System.currentTimeMillis();
			logger.info("[SAM API] SignSAD: " + (callEnd - callStart) + " . Parsing response: "
					+ (parseEnd - parseStart));
			return rwrv.getData().getTspResponse();

		} catch (ResteasyClientException e) {
			throw new SAMAPIException("IO/communication error with service.", e);
		}
	}
}
