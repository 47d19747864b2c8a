package rs.netset.samapi.sic;

import java.util.List;

import rs.netset.samapi.calligraphy.data.TSPRequest;
import rs.netset.samapi.calligraphy.data.TSPResponse;
import rs.netset.samapi.calligraphy.data.TimestampRequest;
import rs.netset.samapi.calligraphy.data.TimestampResponse;
import rs.netset.samapi.calligraphy.data.ValidationReport;
import rs.netset.samapi.calligraphy.data.VerificationRequest;
import rs.netset.samapi.calligraphy.data.VerificationResponse;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.iam.rest.dto.ConfigurationDTO;
import rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO;
import rs.netset.samapi.iam.rest.dto.TokenHolderDTO;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.KeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.UnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.RenewCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

/**
 * Interface for communication from SIC to SM
 *
 */
public interface SIC2SM {
	/**
	 * Forwards SAD to SM.
	 *
	 * @param authtoken token helping to authenticate SIC to SM.
	 * @param sa_request SAD to be sent to SM.
	 */
	void signSAD(String authtoken, SignatureActivationData sa_request);

	/**
	 * Forwards seal SAD to SM.
	 *
	 * @param authtoken token for authentication
	 * @param sa_request SAD.
	 */
	void sealSAD(String authtoken, SignatureActivationData sa_request);

	/**
	 * Keys here are addressed by alias rather than by username; createToken, unblockKeyPassword
	 * and credentialTransactionRequest below do the same.
	 */
	void activateKey(String authtoken, String alias, KeyActivationData keyActivationData);

	/**
	 * Method for forwarding the SAD to SM.
	 *
	 * @param authtoken token for authentication
	 * @param sa_request SAD.
	 */
	void provideSealSAD(String authtoken, SignatureActivationData sa_request);

	/**
	 * Method for forwarding the SAD to SM.
	 *
	 * @param authtoken token for authentication
	 * @param sa_request SAD.
	 */
	void provideSAD(String authtoken, SignatureActivationData sa_request);

	/**
	 * The username comes before the request; submitDTBSRs and the second signSAD keep the same
	 * order.
	 */
	TSPResponse signDTBSRs(String authtoken, String username, TSPRequest signrequest);

	/**
	 * Submits the request of the user to the SM.
	 *
	 * @param authtoken token for authentication
	 * @param username username of the user.
	 * @param request request to submit.
	 */
	TSPResponse submitDTBSRs(String authtoken, String username, TSPRequest request);

	/**
	 * Overload of signSAD: this variant takes a username and a TSP request and returns a
	 * TSPResponse, while the one above forwards activation data and returns nothing.
	 */
	TSPResponse signSAD(String authtoken, String username, TSPRequest signrequest);

	/**
	 * Re-newal of CSR.
	 *
	 * @param authToken token for authentication.
	 * @param hashValue hash value of CSR to be renewed.
	 * @param purpose new purpose for certificate.
	 * @return CSR with new information.
	 */
	CsrADReq renewCsrADReq(String authToken, String hashValue, RenewCsrADReq purpose);


	/**
	 * Request for certificate over the exposed service.
	 *
	 * @param request request for creation of certificate.
	 */
	byte[] createEEAndCertificate(String authtoken, String username, EECertificateReqDataDTO request);
	/**
	 * The alias comes before the username here, the reverse of the key lookup methods below.
	 */
	byte[] getCertificateByKeyAlias(String authtoken, String alias, String username);
	KeyInfo getSignerKey(String authtoken, KeyRequest request);
	KeyInfo2 getSignerKeyMetadata(String authtoken, String username, KeyRequest request);

	TimestampResponse timestampHash(String authtoken, TimestampRequest request);
	VerificationResponse verifyHash(String authtoken, VerificationRequest request);
	VerificationResponse verifyFile(String authtoken, VerificationRequest request);
	/**
	 * The user id, report id and format are the path values of the report URL, in the order that
	 * SICClient.getReport takes them.
	 */
	ValidationReport getReport(String authtoken, String userId, String reportId, String format);
	/**
	 * The username is the last argument here, unlike every other method that takes one.
	 */
	TSPResponse reachCertificates(String authtoken, TSPRequest request, String username);
	List<KeyInfo> getSignerKeys(String authtoken, String username, KeyRequest request);
	List<KeyInfo2> getSignerKeysMetadata(String authtoken, String username, KeyRequest request);
	byte[] createToken(String authtoken, String alias, String accessCode, TokenHolderDTO holder);
	void unblockKeyPassword(String authtoken, String alias, UnblockPasswordData data);
	CredentialTransactionData credentialTransactionRequest(String authtoken, String alias, CredentialTransactionRequest request);
	ConfigurationDTO getConfiguration(String authtoken, ConfigurationDTO request);
	void registerAuthCertificate(String token, String username, CertificateActivationData request);
}
