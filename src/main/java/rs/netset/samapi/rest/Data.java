package rs.netset.samapi.rest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.calligraphy.data.SignResponse;
import rs.netset.samapi.calligraphy.data.TSPResponse;
import rs.netset.samapi.calligraphy.data.TimestampResponse;
import rs.netset.samapi.calligraphy.data.ValidationReport;
import rs.netset.samapi.calligraphy.data.VerificationResponse;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.pki.sm.data.RemoteSigningCertificate;
import rs.netset.samapi.sam.interfaces.AuthorizationProfileData;
import rs.netset.samapi.sam.interfaces.KeyData;
import rs.netset.samapi.sam.interfaces.KeyProfileData;
import rs.netset.samapi.sam.interfaces.SignerData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;

/**
 * Holds the optional results of a single service call. Each call fills only the fields it returns,
 * and the rest stay null.
 */
public class Data {

	private static final Logger logger = LoggerFactory.getLogger(Data.class);

	/**
	 * All single-value and most list fields start as null and stay null unless a setter is called.
	 */
	private AuthorizationProfileData authProfile;
	/**
	 * Byte arrays are stored and returned as the same array instance. A caller that changes the
	 * array changes this object's state.
	 */
	private byte[] certificate;
	private CredentialTransactionData credentialTransactionData;
	private byte[] csr;
	private CsrADReq csrADReq;
	private RemoteSigningCertificate document;
	private KeyData key;
	private List<String> keyAliases;
	private KeyInfo keyInfo;
	private KeyInfo2 keyInfo2;
	private KeyData keyMetadata;
	private KeyProfileData keyProfile;
	private List<KeyInfo> keys;
	private List<KeyInfo2> keys2;
	private List<KeyData> keysMetadata;
	private CsrADReq newCsrADReq;
	/**
	 * Stored by reference, so later changes to the caller's map show up through getResult.
	 */
	private Map<String, Object> result;
	private SADRequest sadRequest;
	private SignResponse signResponse;
	private List<byte[]> signatures;
	private SignerData signer;
	private TimestampResponse timestampResponse;
	private TSPResponse tspResponse;
	private ValidationReport validationReport;
	private VerificationResponse verificationResponse;

	/**
	 * These three lists start empty and have no setters. Their getters never return null, and
	 * callers add entries to the returned list itself.
	 */
	private List<KeyProfileData> keyProfiles = new ArrayList<KeyProfileData>();
	private List<AuthorizationProfileData> authProfiles = new ArrayList<AuthorizationProfileData>();
	private List<SignerData> signers = new ArrayList<SignerData>();

	/**
	 * @return the authProfile
	 */
	public AuthorizationProfileData getAuthProfile() {
		return authProfile;
	}

	public List<AuthorizationProfileData> getAuthProfiles() {
		// Returns the live list, so changes made through it are kept in this object.
		return authProfiles;
	}

	/**
	 * @return the certificate
	 */
	public byte[] getCertificate() {
		return certificate;
	}

	/**
	 * @return the credentialTransactionData
	 */
	public CredentialTransactionData getCredentialTransactionData() {
		return credentialTransactionData;
	}

	/**
	 * @return the csr
	 */
	public byte[] getCsr() {
		return csr;
	}

	/**
	 * @return the csrADReq
	 */
	public CsrADReq getCsrADReq() {
		return csrADReq;
	}

	/**
	 * @return the document
	 */
	public RemoteSigningCertificate getDocument() {
		return document;
	}

	/**
	 * @return the key
	 */
	public KeyData getKey() {
		return key;
	}

	/**
	 * @return the keyAliases
	 */
	public List<String> getKeyAliases() {
		return keyAliases;
	}

	/**
	 * @return the keyInfo
	 */
	public KeyInfo getKeyInfo() {
		return keyInfo;
	}

	/**
	 * @return the keyInfo2
	 */
	public KeyInfo2 getKeyInfo2() {
		return keyInfo2;
	}

	/**
	 * @return the keyMetadata
	 */
	public KeyData getKeyMetadata() {
		return keyMetadata;
	}

	/**
	 * @return the keyProfile
	 */
	public KeyProfileData getKeyProfile() {
		return keyProfile;
	}

	/**
	 * @return the keyProfiles
	 */
	public List<KeyProfileData> getKeyProfiles() {
		// Returns the live list. Unlike keys, keys2 and keysMetadata, it is non-null from
		// construction.
		return keyProfiles;
	}

	/**
	 * @return the keys
	 */
	public List<KeyInfo> getKeys() {
		return keys;
	}

	/**
	 * @return the keys2
	 */
	public List<KeyInfo2> getKeys2() {
		return keys2;
	}

	/**
	 * @return the keysMetadata
	 */
	public List<KeyData> getKeysMetadata() {
		return keysMetadata;
	}

	/**
	 * @return the newCsrADReq
	 */
	public CsrADReq getNewCsrADReq() {
		return newCsrADReq;
	}

	/**
	 * @return the result
	 */
	public Map<String, Object> getResult() {
		return result;
	}

	/**
	 * @return the sadRequest
	 */
	public SADRequest getSadRequest() {
		return sadRequest;
	}

	/**
	 * @return the signResponse
	 */
	public SignResponse getSignResponse() {
		return signResponse;
	}

	/**
	 * @return the signatures
	 */
	public List<byte[]> getSignatures() {
		return signatures;
	}

	/**
	 * @return the signer
	 */
	public SignerData getSigner() {
		return signer;
	}

	/**
	 *
	 * @return the signers
	 */
	public List<SignerData> getSigners() {
		// Returns the live list, so additions made by the caller stay in this object.
		return signers;
	}

	/**
	 * @return the timestampResponse
	 */
	public TimestampResponse getTimestampResponse() {
		return timestampResponse;
	}

	/**
	 * @return the tspResponse
	 */
	public TSPResponse getTspResponse() {
		return tspResponse;
	}

	/**
	 * @return the validationReport
	 */
	public ValidationReport getValidationReport() {
		return validationReport;
	}

	/**
	 * @return the verificationResponse
	 */
	public VerificationResponse getVerificationResponse() {
		return verificationResponse;
	}

	/**
	 * @param authProfile the authProfile to set
	 */
	public void setAuthProfile(AuthorizationProfileData authProfile) {
		this.authProfile = authProfile;
	}

	/**
	 * @param certificate the certificate to set
	 */
	public void setCertificate(byte[] certificate) {
		// Keeps the caller's array rather than a copy.
		this.certificate = certificate;
	}

	/**
	 * @param credentialTransactionData the credentialTransactionData to set
	 */
	public void setCredentialTransactionData(CredentialTransactionData credentialTransactionData) {
		this.credentialTransactionData = credentialTransactionData;
	}

	/**
	 * @param csr the csr to set
	 */
	public void setCsr(byte[] csr) {
		this.csr = csr;
	}

	/**
	 * @param csrADReq the csrADReq to set
	 */
	public void setCsrADReq(CsrADReq csrADReq) {
		this.csrADReq = csrADReq;
	}

	/**
	 * @param document the document to set
	 */
	public void setDocument(RemoteSigningCertificate document) {
		this.document = document;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(KeyData key) {
		this.key = key;
	}

	/**
	 * @param keyAliases the keyAliases to set
	 */
	public void setKeyAliases(List<String> keyAliases) {
		this.keyAliases = keyAliases;
	}

	/**
	 * @param keyInfo the keyInfo to set
	 */
	public void setKeyInfo(KeyInfo keyInfo) {
		this.keyInfo = keyInfo;
	}

	/**
	 * @param keyInfo2 the keyInfo2 to set
	 */
	public void setKeyInfo2(KeyInfo2 keyInfo2) {
		this.keyInfo2 = keyInfo2;
	}

	/**
	 * @param keyMetadata the keyMetadata to set
	 */
	public void setKeyMetadata(KeyData keyMetadata) {
		this.keyMetadata = keyMetadata;
	}

	/**
	 * @param keyProfile the keyProfile to set
	 */
	public void setKeyProfile(KeyProfileData keyProfile) {
		this.keyProfile = keyProfile;
	}

	/**
	 * @param keys the keys to set
	 */
	public void setKeys(List<KeyInfo> keys) {
		this.keys = keys;
	}

	/**
	 * @param keys2 the keys2 to set
	 */
	public void setKeys2(List<KeyInfo2> keys2) {
		this.keys2 = keys2;
	}

	/**
	 * @param keysMetadata the keysMetadata to set
	 */
	public void setKeysMetadata(List<KeyData> keysMetadata) {
		this.keysMetadata = keysMetadata;
	}

	/**
	 * @param newCsrADReq the newCsrADReq to set
	 */
	public void setNewCsrADReq(CsrADReq newCsrADReq) {
		this.newCsrADReq = newCsrADReq;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(Map<String, Object> result) {
		this.result = result;
	}

	/**
	 * @param sadRequest the sadRequest to set
	 */
	public void setSadRequest(SADRequest sadRequest) {
		this.sadRequest = sadRequest;
	}

	/**
	 * @param signResponse the signResponse to set
	 */
	public void setSignResponse(SignResponse signResponse) {
		this.signResponse = signResponse;
	}

	/**
	 * @param signatures the signatures to set
	 */
	public void setSignatures(List<byte[]> signatures) {
		// Keeps the given list, which may be null. The list elements are shared byte arrays.
		this.signatures = signatures;
	}

	/**
	 * @param signer the signer to set
	 */
	public void setSigner(SignerData signer) {
		this.signer = signer;
	}

	/**
	 * @param timestampResponse the timestampResponse to set
	 */
	public void setTimestampResponse(TimestampResponse timestampResponse) {
		this.timestampResponse = timestampResponse;
	}

	/**
	 * @param tspResponse the tspResponse to set
	 */
	public void setTspResponse(TSPResponse tspResponse) {
		this.tspResponse = tspResponse;
	}

	/**
	 * @param validationReport the validationReport to set
	 */
	public void setValidationReport(ValidationReport validationReport) {
		this.validationReport = validationReport;
	}

	/**
	 * @param verificationResponse the verificationResponse to set
	 */
	public void setVerificationResponse(VerificationResponse verificationResponse) {
		this.verificationResponse = verificationResponse;
	}

}
