/*
 * Client side of a remote signing service. It builds requests signed with the client's private
 * key, sends them through a SIC2SM transport, and checks the envelopes the server sends back.
 * setSICCredentials must run before any method that signs, because every request builder reads
 * sicPrivateKey, and the CsrAD and SAD builders also read sicCertificateEncoded. Incoming
 * NSTSADRequest, NSTCsrADReq and CredentialTransactionData objects carry a key encrypted for this
 * client; it is decrypted with sicPrivateKey and used to check their MAC, and the same key then
 * encrypts passwords and MACs the reply. Auth tokens come from the inherited AuthTokenProvider,
 * either general or per transaction ID, and are wrapped as bearer headers with AuthHeaders.
 */
package rs.netset.samapi.sic;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import retrofit2.Retrofit;

import app.auth.header.AuthHeaders;

import rs.netset.samapi.SignOpType;
import rs.netset.samapi.callback.AuthTokenProvider;
import rs.netset.samapi.callback.KeyCredentialsProvider;
import rs.netset.samapi.calligraphy.data.TSPRequest;
import rs.netset.samapi.calligraphy.data.TSPResponse;
import rs.netset.samapi.calligraphy.data.TimestampRequest;
import rs.netset.samapi.calligraphy.data.TimestampResponse;
import rs.netset.samapi.calligraphy.data.ValidationReport;
import rs.netset.samapi.calligraphy.data.VerificationRequest;
import rs.netset.samapi.calligraphy.data.VerificationResponse;
import rs.netset.samapi.data.Configuration;
import rs.netset.samapi.data.KeyInfo;
import rs.netset.samapi.data.KeyInfo2;
import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.iam.domain.configuration.ConfigurationType;
import rs.netset.samapi.iam.rest.dto.ConfigurationDTO;
import rs.netset.samapi.iam.rest.dto.EECertificateReqDataDTO;
import rs.netset.samapi.iam.rest.dto.TokenHolderDTO;
import rs.netset.samapi.sam.interfaces.CertificateActivationData;
import rs.netset.samapi.sam.interfaces.NSTKeyRequest;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionData;
import rs.netset.samapi.sam.interfaces.credentials.CredentialTransactionRequest;
import rs.netset.samapi.sam.interfaces.credentials.NSTUnblockPasswordData;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrAD;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.KeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTCsrAD;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTKeyActivationData;
import rs.netset.samapi.sam.interfaces.sap.keygen.NSTRenewCsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.NSTSignatureActivationData;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;
import rs.netset.samapi.sic.adapter.SIC2SMResteasy;
import rs.netset.samapi.sic.adapter.SIC2SMRetrofit;
import rs.netset.samapi.utils.CommonUtils;
import rs.netset.samapi.utils.CryptoUtils;
import rs.netset.samapi.utils.EnvelopeKey;

public class NSTSICClient extends SICClient {
	
	private static final Logger logger = LoggerFactory.getLogger(NSTSICClient.class);
	
	private static String JSON_TYPE = "application/json";
	
	/**
	 * Signs every request built here and decrypts incoming envelope keys. It stays null after the
	 * no-argument constructor until setSICCredentials or setSicPrivateKey runs.
	 */
	private PrivateKey sicPrivateKey;
	
	private X509Certificate sicCertificate;
	
	/**
	 * Encoded form of sicCertificate, placed as the auth certificate in CsrAD and SAD objects.
	 * Only setSICCredentials fills it together with sicCertificate; the separate setters can let
	 * the two differ.
	 */
	private byte[] sicCertificateEncoded;
	
	/**
	 * When null, the envelope signature checks in verifyRequest, verifyCsrADReq and
	 * createUnblockPasswordData are skipped, and only the MAC is checked.
	 */
	private X509Certificate samSignCertificate;
	
	/**
	 * Every server call goes through this transport. The two argument constructors and setSic2sm
	 * set it; the no-argument constructor leaves it null.
	 */
	private SIC2SM sic2sm;
	

	/**
	 * Runs before any server call in getConfigurationImpl. It rejects the DTO unless it names
	 * exactly one type, and that type must be mobileCert or tspGateway. For example, [mobileCert,
	 * tspGateway] fails the size check, and so does an empty list.
	 */
	private void checkConfigurationTypes(ConfigurationDTO configurationDTO) {
		// There should be only one configuration type
		if (configurationDTO.getConfigurationTypes().size()!=1) {
			throw new SAMAPIException("SIC can ask for only one configuration type.");
		}
		// That one should be mobileCert or tspGateway
		if (configurationDTO.getConfigurationTypes().contains(ConfigurationType.mobileCert) || configurationDTO.getConfigurationTypes().contains(ConfigurationType.tspGateway)) {
		} else {
			throw new SAMAPIException("Bad configuration type.");
		}
	}
	
	/**
	 * Signs the activation data with the key passed in rather than sicPrivateKey. In
	 * requestCertificate, that is the caller's key for the certificate just issued. The uuid comes
	 * from getUsername.
	 */
	private CertificateActivationData createCAD(PrivateKey key, X509Certificate certificate, String authToken, String signerUuid) {
		try {
			CertificateActivationData cad = new CertificateActivationData();
			cad.setUuid(getUsername());
            cad.setAuthToken(authToken);
            cad.setAuthCertificate(certificate.getEncoded());
			String alg = CryptoUtils.signingAlgorithm(key);
            // Every field, including the algorithm, is set before encodeSigned builds the bytes to
            // sign; the signature is set only after that.
            cad.setSignatureAlgorithm(alg);
			Signature signature = Signature.getInstance(alg);
			signature.initSign(key);
			signature.update(cad.encodeSigned());
            cad.setSignature(signature.sign());
			return cad;
		} catch (CertificateEncodingException e) {
			throw new SAMAPIException("Certificate encoding exception.", e);
		} catch (InvalidKeyException | SignatureException | NoSuchAlgorithmException e) {
			throw new SAMAPIException(String.format("Not able to sign data due to %s.", e.getClass().getSimpleName()), e);
		}
	}
	
	/**
	 * Builds the reply to a key-generation request in three steps. First, sicPrivateKey signs the
	 * bytes from encodeSignedData. Then the password and PUK are encrypted under the envelope key.
	 * Last, a MAC under that key is computed over encodeMACedData after the encrypted fields are
	 * set. A csrADReq that is not an NSTCsrADReq fails the cast with ClassCastException.
	 */
	private NSTCsrAD createCsrAD(CsrADReq csrADReq, String password, String puk, String authToken, EnvelopeKey ek, boolean accepted) {
		NSTCsrADReq nstCsrADReq = (NSTCsrADReq) csrADReq;
		String transactionID = nstCsrADReq.getTransactionID();
		String keyAlias = nstCsrADReq.getKeyAlias();
		byte[] pubKey = nstCsrADReq.getPublicKey();
		NSTCsrAD csrAD = new NSTCsrAD();
		csrAD.setTransactionID(transactionID);
		csrAD.setKeyAlias(keyAlias);
		csrAD.setUuid(this.getUsername());
		// accepted carries the caller's activate flag.
		csrAD.setAccepted(accepted);
		csrAD.setAuthCertificate(sicCertificateEncoded);
		csrAD.setPublicKey(pubKey);
		csrAD.setAuthToken(authToken);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		csrAD.setSignatureAlgorithm(alg);
		byte[] csrADToBeSigned = csrAD.encodeSignedData();
		byte[] signature = CryptoUtils.sign(csrADToBeSigned, sicPrivateKey, alg);
		csrAD.setSignature(signature);
		
		// The envelope key decrypted from the incoming request is reused here for encryption and
		// below for the MAC.
		byte[] encryptedPassword = CryptoUtils.encrypt(password, ek);
		byte[] encryptedPUK = CryptoUtils.encrypt(puk, ek);
		
		csrAD.setEncryptedPassword(encryptedPassword);
		csrAD.setEncryptedPUK(encryptedPUK);
		
		// The MAC algorithm is copied from the request rather than chosen here.
		String macAlgorithm = nstCsrADReq.getIntegrityAlgorithm();
		csrAD.setIntegrityAlgorithm(macAlgorithm);
		byte[] csrADMACData = csrAD.encodeMACedData();
		byte[] integrity = CryptoUtils.calculateMAC(csrADMACData, ek, macAlgorithm);
		csrAD.setIntegrity(integrity);
		
		return csrAD;
	}
	
	/**
	 * Activation data for an issued key, made of the encoded certificate, alias, username and
	 * token, signed with sicPrivateKey. Unlike createCsrAD and createSAD, it has no envelope key,
	 * encryption or MAC.
	 */
	private KeyActivationData createKAD(X509Certificate x509EECert, String authToken, String keyAlias) {
		byte[] certificate;
		try {
			certificate = x509EECert.getEncoded();
		} catch (CertificateEncodingException e) {
			throw new SAMAPIException("Certificate encoding exception.", e);
		}
		NSTKeyActivationData kad = new NSTKeyActivationData();
		kad.setKeyAlias(keyAlias);
		kad.setUuid(this.getUsername());
		kad.setCertificate(certificate);
		kad.setAuthToken(authToken);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		kad.setSignatureAlgorithm(alg);
		byte[] kadToBeSigned = kad.encodeSignedData();
		byte[] signature = CryptoUtils.sign(kadToBeSigned, sicPrivateKey, alg);
		kad.setSignature(signature);
		
		return kad;
	}
	
	/**
	 * Answer to a signing request. It copies the data to be signed, hash algorithm, key alias,
	 * transaction ID and uuid from the request and signs them with sicPrivateKey. It then encrypts
	 * the password and adds a MAC under the envelope key, using the request's MAC algorithm.
	 * accept passes accepted as true and deny as false; both still include the encrypted password.
	 */
	private NSTSignatureActivationData createSAD(NSTSADRequest sadRequest, EnvelopeKey ek, String authToken, String password, boolean accepted) {
		NSTSignatureActivationData sadObject = new NSTSignatureActivationData();
		sadObject.setAccepted(accepted);
		sadObject.setAuthCertificate(sicCertificateEncoded);
		sadObject.setAuthToken(authToken);
		sadObject.setDataToBeSigned(sadRequest.getDataToBeSigned());
		sadObject.setHashAlgorithm(sadRequest.getHashAlgorithm());
		sadObject.setKeyAlias(sadRequest.getKeyAlias());
		sadObject.setSigningCertificate(null);
		sadObject.setTransactionID(sadRequest.getTransactionID());
		// The uuid is copied from the request, not taken from getUsername.
		sadObject.setUuid(sadRequest.getUuid());
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		sadObject.setSignatureAlgorithm(alg);
		byte[] sadToBeSigned = sadObject.encodeSignedData();
		byte[] signature = CryptoUtils.sign(sadToBeSigned, sicPrivateKey, alg);
		sadObject.setSignature(signature);
		
		byte[] encryptedPassword = CryptoUtils.encrypt(password, ek);
		
		sadObject.setEncryptedPassword(encryptedPassword);
		
		String macAlgorithm = sadRequest.getIntegrityAlgorithm();
		sadObject.setIntegrityAlgorithm(macAlgorithm);
		byte[] sadMACData = sadObject.encodeMACedData();
		byte[] integrity = CryptoUtils.calculateMAC(sadMACData, ek, macAlgorithm);
		sadObject.setIntegrity(integrity);
		
		return sadObject;
	}
	
	/**
	 * First checks the server's transaction envelope. The transaction key is decrypted with
	 * sicPrivateKey, the envelope MAC is verified, and the signature is verified only if
	 * samSignCertificate is set. The reply is then built in the same order as createCsrAD: it is
	 * signed over encodeSinged, the PUK and new password are encrypted, and a MAC is added last.
	 */
	private NSTUnblockPasswordData createUnblockPasswordData(CredentialTransactionData ctd, String keyAlias, String authToken, String puk, String newPassword) {
		String uid = getUsername();
		EnvelopeKey ek = CryptoUtils.decryptEnvelopeKey(ctd.getTransactionKey(), getSicPrivateKey());
		// A bad MAC throws before anything is signed or encrypted, so no credential leaves in that
		// case.
		if (!CryptoUtils.verifyMAC(ctd.encodeMACed(), ctd.getIntegrity(), ek, ctd.getIntegrityAlgorithm())) {
			throw new SAMAPIException("Invalid envelope integrity.");
		}
		if (samSignCertificate!=null) {
			if (!CryptoUtils.verify(ctd.encodeSigned(), ctd.getSignature(), samSignCertificate.getPublicKey(), ctd.getSignatureAlgorithm())) {
				throw new SAMAPIException("Invalid envelope signature.");
			}
		}
		NSTUnblockPasswordData unblockPasswordData = new NSTUnblockPasswordData();
		unblockPasswordData.setKeyAlias(keyAlias);
		unblockPasswordData.setTransactionId(ctd.getTransactionId());
		unblockPasswordData.setAuthToken(authToken);
		unblockPasswordData.setSignerUUID(uid);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		unblockPasswordData.setSignatureAlgorithm(alg);
		unblockPasswordData.setSignature(CryptoUtils.sign(unblockPasswordData.encodeSinged(), getSicPrivateKey(), alg));
		unblockPasswordData.setPuk(CryptoUtils.encrypt(puk, ek));
		unblockPasswordData.setNewPassword(CryptoUtils.encrypt(newPassword, ek));
		// The reply uses the MAC algorithm named by the server's envelope.
		String macAlgorithm = ctd.getIntegrityAlgorithm();
		unblockPasswordData.setIntegrityAlgorithm(macAlgorithm);
		byte[] unblockPasswordDataMACData = unblockPasswordData.encodeMACed();
		byte[] integrity = CryptoUtils.calculateMAC(unblockPasswordDataMACData, ek, macAlgorithm);
		unblockPasswordData.setIntegrity(integrity);
		return unblockPasswordData;
	}

	/**
	 * Validates the requested type, then fetches the configuration with the general token rather
	 * than a per-transaction one. Key parameters are copied into a Configuration whose id is the
	 * server's unique id as a string. A parse failure of either certificate is wrapped as
	 * SAMAPIException.
	 */
	private Configuration getConfigurationImpl(ConfigurationDTO confDTO) {
		checkConfigurationTypes(confDTO);
		AuthTokenProvider atp = getAuthTokenProvider();
		String authToken = atp.getAuthToken();
		String bearerToken = AuthHeaders.bearerToken(authToken);
		ConfigurationDTO configuration = getSic2sm().getConfiguration(bearerToken, confDTO);
		// getUniqueId returns an object; if the server sends none, toString throws
		// NullPointerException.
		Configuration conf = new Configuration(configuration.getUniqueId().toString());
		conf.setKeyAlgorithm(configuration.getKeyAlgorithm());
		conf.setKeySize(configuration.getKeySize());
		conf.setCurveName(configuration.getCurveName());
		conf.setConfigurationType(configuration.getConfigurationType());
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			// SAM certificates are parsed only when CommonUtils.hasValue reports bytes, so either
			// one may stay unset on the returned Configuration.
			if (CommonUtils.hasValue(configuration.getSamEncryptionCertificate())) {
				conf.setEncryptionCertificate((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(configuration.getSamEncryptionCertificate())));
			}
			if (CommonUtils.hasValue(configuration.getSamSigningCertificate())) {
				conf.setSignCertificate((X509Certificate) cf.generateCertificate(new ByteArrayInputStream(configuration.getSamSigningCertificate())));
			}
			return conf;
		} catch (CertificateException e) {
			throw new SAMAPIException("Certificate handling or parsing exception.", e);
		}
	}
	
	/**
	 * First step of unblockKeyPassword. This signed request names the signer and token and returns
	 * the CredentialTransactionData whose key createUnblockPasswordData decrypts.
	 */
	private CredentialTransactionRequest makeCredentialTransactionRequest(String authToken) {
		String signerUUID = getUsername();
		CredentialTransactionRequest ctr = new CredentialTransactionRequest();
		ctr.setSignerUUID(signerUUID);
		ctr.setAuthToken(authToken);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		ctr.setSignatureAlgorithm(alg);
		ctr.setSignature(CryptoUtils.sign(ctr.encodeSigned(), getSicPrivateKey(), alg));
		return ctr;
	}
	
	/**
	 * Shared by accept and deny. verifyRequest must run first because it yields the envelope key
	 * that createSAD needs. The token is asked for by the request's transaction ID rather than the
	 * general token.
	 */
	private NSTSignatureActivationData makeSAD(NSTSADRequest sadRequest, String password, boolean accepted) {
		EnvelopeKey ek = verifyRequest(sadRequest);
		AuthTokenProvider atp = getAuthTokenProvider();
		String transactionId = sadRequest.getTransactionID();
		String authToken = atp.getAuthToken(transactionId);
		return createSAD(sadRequest, ek, authToken, password, accepted);
	}
	
	/**
	 * Pairs the CsrAD with its key alias for createToken. Any CsrAD that is not an NSTCsrAD fails
	 * the cast with ClassCastException.
	 */
	private TokenHolderDTO makeTokenHolder(CsrAD csrAD) {
		NSTCsrAD nstCsrAD = (NSTCsrAD) csrAD;
		TokenHolderDTO tokenHolder = new TokenHolderDTO();
		tokenHolder.setKeyAlias(nstCsrAD.getKeyAlias());
		tokenHolder.setCsrAD(csrAD);
		return tokenHolder;
	}
	
	/**
	 * Throws if the MAC does not match under the envelope key, if the signature fails against
	 * samSignCertificate when one is set, or if the uuid differs from getUsername. The checks run
	 * in that order, so a bad MAC is reported before a wrong user.
	 */
	private void verifyCsrADReq(CsrADReq csrADReq, EnvelopeKey ek) {
		NSTCsrADReq nstCsrADReq = (NSTCsrADReq) csrADReq;
		boolean macValid = CryptoUtils.verifyMAC(nstCsrADReq.encodeMACedData(), nstCsrADReq.getIntegrity(), ek, nstCsrADReq.getIntegrityAlgorithm());
		if (!macValid) {
			throw new SAMAPIException("Invalid envelope integrity.");
		}
		if (samSignCertificate != null) {
			boolean signatureValid = CryptoUtils.verify(nstCsrADReq.encodeSignedData(), nstCsrADReq.getSignature(), samSignCertificate.getPublicKey(), nstCsrADReq.getSignatureAlgorithm());
			if (!signatureValid) {
				throw new SAMAPIException("Invalid envelope signature.");
			}
		} else if (!macValid) {
			throw new SAMAPIException("Invalid envelope signature.");
		}

		// check whether request is intended for that user
		if (!getUsername().equals(nstCsrADReq.getUuid())) {
			throw new SAMAPIException("Request not intended for user.");
		}
	}
	
	/**
	 * Decrypts the enveloped key with sicPrivateKey, checks the MAC, and then checks the signature
	 * if samSignCertificate is set. It returns the key so createSAD can encrypt and MAC the answer
	 * with it.
	 */
	private EnvelopeKey verifyRequest(NSTSADRequest sadRequest) {
		EnvelopeKey ek = CryptoUtils.decryptEnvelopeKey(sadRequest.getEnvelopedKey(), sicPrivateKey);
		if (!CryptoUtils.verifyMAC(sadRequest.encodeMACedData(), sadRequest.getIntegrity(), ek, sadRequest.getIntegrityAlgorithm())) {
			throw new SAMAPIException("Invalid envelope integrity.");
		}
		if (samSignCertificate!=null) {
			if (!CryptoUtils.verify(sadRequest.encodeSignedData(), sadRequest.getSignature(), samSignCertificate.getPublicKey(), sadRequest.getSignatureAlgorithm())) {
				throw new SAMAPIException("Invalid envelope signature.");
			}
		}
		return ek;
	}
	
	/**
	 * Leaves sic2sm and all credentials null. setSic2sm and setSICCredentials must be called
	 * before any request.
	 */
	public NSTSICClient() {}
	
	/**
	 * To construct NSTSICClient with a given KeyStore, keyStore password and timeout for the client.
	 * @param keyStore KeyStore with Certificate and Private key of a client.
	 * @param keyStorePassword KeyStore password.
	 * @param timeout timeout for the client.
	 */
	public NSTSICClient(KeyStore keyStore, String keyStorePassword, int timeout) {
		setSic2sm(new SIC2SMResteasy(keyStore, keyStorePassword, timeout));
	}

	/**
	 * To construct NSTSICClient backed by a SIC2SMRetrofit with the given client configuration.
	 * @param clientConfig Retrofit client configuration.
	 * @param samEndpointUrl to pass calls to certain SAM REST API functions.
	 */
	public NSTSICClient(Retrofit.Builder clientConfig, String samEndpointUrl) {
		setSic2sm(new SIC2SMRetrofit(clientConfig, samEndpointUrl));
	}

	/**
	 * Only builds the SAD and does not send it; provideSAD, provideSealSAD and sendSAD are the
	 * methods here that send one.
	 */
	@Override
	public SignatureActivationData accept(SADRequest sadRequest, String password) {
		SignatureActivationData sadObject = makeSAD((NSTSADRequest)sadRequest, password, true);
		return sadObject;
	}

	@Override
	public void activateRemoteKey(KeyInfo2 remoteKey) {
		String uid = getUsername();
		String alias = remoteKey.getKeyAlias();
		X509Certificate eeCertificate = remoteKey.getCertificate();
		String transactionID = CommonUtils.certificateTransactionID(eeCertificate);
		String kakAuthToken = getAuthTokenProvider().getAuthToken(transactionID);
		KeyActivationData kadObject = createKAD(eeCertificate, kakAuthToken, alias);
		String kadBearerToken = AuthHeaders.bearerToken(kakAuthToken);			
		getSic2sm().activateKey(kadBearerToken, uid, kadObject);
	}

	/**
	 * Identical to accept except accepted is false; the password is still encrypted into the
	 * result.
	 */
	@Override
	public SignatureActivationData deny(SADRequest sadRequest, String password) {
		SignatureActivationData sadObject = makeSAD((NSTSADRequest) sadRequest, password, false);
		return sadObject;
	}

	@Override
	public Configuration getConfiguration() {
		List<ConfigurationType> types = new ArrayList<>();
		types.add(ConfigurationType.mobileCert);
		ConfigurationDTO configurationDTO = new ConfigurationDTO();
		configurationDTO.setConfigurationTypes(types);
		return getConfigurationImpl(configurationDTO);
	}

	@Override
	public KeyInfo getKey(String alias) {
		AuthTokenProvider atp =  getAuthTokenProvider();
		String authToken = atp.getAuthToken();
		String bearerToken = AuthHeaders.bearerToken(authToken);
		String uid = getUsername();
		NSTKeyRequest keyRequestData = new NSTKeyRequest();
		keyRequestData.setSignerUUID(uid);
		keyRequestData.setAuthToken(authToken);
		keyRequestData.setKeyAlias(alias);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		keyRequestData.setSignatureAlgorithm(alg);
		keyRequestData.setSignature(CryptoUtils.sign(keyRequestData.encodeSigned(), getSicPrivateKey(), alg));
		KeyInfo keyInfo = getSic2sm().getSignerKey(bearerToken, keyRequestData);
		return keyInfo;
	}

	@Override
	public KeyInfo2 getKey2(String alias) {
		AuthTokenProvider atp =  getAuthTokenProvider();
		String authToken = atp.getAuthToken();
		String bearerToken = AuthHeaders.bearerToken(authToken);
		String uid = getUsername();
		NSTKeyRequest requestData = new NSTKeyRequest();
		requestData.setSignerUUID(uid);
		requestData.setAuthToken(authToken);
		requestData.setKeyAlias(alias);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		requestData.setSignatureAlgorithm(alg);
		requestData.setSignature(CryptoUtils.sign(requestData.encodeSigned(), getSicPrivateKey(), alg));
		KeyInfo2 keyInfo = getSic2sm().getSignerKeyMetadata(bearerToken, uid, requestData);
		return keyInfo;
	}

	@Override
	public List<KeyInfo> getKeys() {
		AuthTokenProvider atp =  getAuthTokenProvider();
		String authToken = atp.getAuthToken(); 
		String bearerToken = AuthHeaders.bearerToken(authToken);
		String uid = getUsername();
		NSTKeyRequest requestData = new NSTKeyRequest();
		requestData.setSignerUUID(uid);
		requestData.setAuthToken(authToken);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		requestData.setSignatureAlgorithm(alg);
		requestData.setSignature(CryptoUtils.sign(requestData.encodeSigned(), getSicPrivateKey(), alg));
		List<KeyInfo> keys = getSic2sm().getSignerKeys(bearerToken, uid, requestData);
		return keys;
	}

	@Override
	public List<KeyInfo2> getKeys2() {
		AuthTokenProvider atp =  getAuthTokenProvider();
		String authToken = atp.getAuthToken(); 
		String bearerToken = AuthHeaders.bearerToken(authToken);
		String uid = getUsername();
		NSTKeyRequest requestData = new NSTKeyRequest();
		requestData.setSignerUUID(uid);
		requestData.setAuthToken(authToken);
		String alg = CryptoUtils.signingAlgorithm(sicPrivateKey);
		requestData.setSignatureAlgorithm(alg);
		requestData.setSignature(CryptoUtils.sign(requestData.encodeSigned(), getSicPrivateKey(), alg));
		List<KeyInfo2> keys = getSic2sm().getSignerKeysMetadata(bearerToken, uid, requestData);
		return keys;
	}
	
	@Override
	public boolean isAtzCertificateRequired() {
		return true;
	}

	@Override
	public X509Certificate getRemoteSigningCertificate(String alias) {
		AuthTokenProvider atp = getAuthTokenProvider();
		String uid = getUsername();
		String authToken = atp.getAuthToken();
		String bearerToken = AuthHeaders.bearerToken(authToken);
		return CryptoUtils.getCertificate(getSic2sm().getCertificateByKeyAlias(bearerToken, uid, alias));
	}

	public X509Certificate getSamSignCertificate() {
		return samSignCertificate;
	}

	public SIC2SM getSic2sm() {
		return sic2sm;
	}

	public X509Certificate getSicCertificate() {
		return sicCertificate;
	}

	public byte[] getSicCertificateEncoded() {
		return sicCertificateEncoded;
	}

	public PrivateKey getSicPrivateKey() {
		return sicPrivateKey;
	}

	@Override
	public void provideSAD(SignatureActivationData sad) {
        String bearerToken = AuthHeaders.bearerToken(sad.getAuthToken());
		getSic2sm().provideSAD(bearerToken, sad);
	}


	@Override
	public void provideSealSAD(SignatureActivationData sad) {
        String bearerToken = AuthHeaders.bearerToken(sad.getAuthToken());
        getSic2sm().provideSealSAD(bearerToken, sad);
	}

	@Override
	public TSPResponse reachCertificates(TSPRequest dtbsrs, String certLabel) {
		String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        return getSic2sm().reachCertificates(bearerToken, dtbsrs, certLabel);
	}

	@Override
	public CsrADReq renewCsrADRequest(CsrADReq csrADReq) {
		NSTCsrADReq nstCsrADReq = (NSTCsrADReq) csrADReq;
		String transactionID = nstCsrADReq.getTransactionID();
		AuthTokenProvider authTokenProvider = getAuthTokenProvider();
		String authToken = authTokenProvider.getAuthToken(transactionID);
		String bearerToken = AuthHeaders.bearerToken(authToken);
		
		NSTRenewCsrADReq req = new NSTRenewCsrADReq();
		req.setTransactionID(transactionID);
		req.setKeyAlias(nstCsrADReq.getKeyAlias());
		req.setUuid(nstCsrADReq.getUuid());
		req.setPublicKey(nstCsrADReq.getPublicKey());
		req.setAuthToken(authToken);
		// The signature algorithm comes from the incoming request rather than
		// CryptoUtils.signingAlgorithm, so it has to be one that sicPrivateKey can sign with.
		req.setSignatureAlgorithm(nstCsrADReq.getSignatureAlgorithm());
		byte[] signature = CryptoUtils.sign(req.encodeSignedData(), getSicPrivateKey(), req.getSignatureAlgorithm());
		req.setSignature(signature);
		return getSic2sm().renewCsrADReq(bearerToken, bearerToken, req);
	}
	
	@Override
	public X509Certificate requestCertificate(PrivateKey privateKey, PKCS10CertificationRequest certificationRequest, Configuration configuration) {
		AuthTokenProvider atp = getAuthTokenProvider();
		String bearerToken = AuthHeaders.bearerToken(atp.getAuthToken());
		String uid = getUsername();
		byte[] csr;
		try {
			// An IOException while encoding the PKCS#10 structure is wrapped in SAMAPIException
			// before any server call.
			csr = certificationRequest.toASN1Structure().getEncoded();
		} catch (IOException e) {
			throw new SAMAPIException("PKCS#10 encoding IO exception.", e);
		}

		EECertificateReqDataDTO eeDTO = new EECertificateReqDataDTO();
        eeDTO.setConfigurationType(configuration.getConfigurationType());
		eeDTO.setCsr(csr);
		getSmRAEndpoint();

		byte[] encodedEECert = getSic2sm().createEEAndCertificate(bearerToken, uid, eeDTO);
		X509Certificate x509EEcertificate;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			x509EEcertificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(encodedEECert));
		} catch (CertificateException e) {
			throw new SAMAPIException("Certificate handling or parsing exception.", e);			
		}
		// The per-transaction token can only be fetched after the certificate exists, because its
		// transaction ID is derived from that certificate.
		String transactionID = CommonUtils.certificateTransactionID(x509EEcertificate);
		String kakAuthToken = atp.getAuthToken(transactionID);
		CertificateActivationData certificateActivationData = createCAD(privateKey, x509EEcertificate, kakAuthToken, uid);
		getSic2sm().registerAuthCertificate(bearerToken, uid, certificateActivationData);
		return x509EEcertificate;
	}

	@Override
	public KeyInfo2 requestRemoteSigningCertificate(boolean activate, CsrADReq csrADReq, String cachingPassword, KeyCredentialsProvider keyCredentialsProvider) {
		NSTCsrADReq nstCsrADReq = (NSTCsrADReq) csrADReq;
		
		// Decrypting comes first because verifyCsrADReq needs this key for the MAC check.
		EnvelopeKey ek = CryptoUtils.decryptEnvelopeKey(nstCsrADReq.getEnvelopedKey(), sicPrivateKey);
		String uid = getUsername();
		
		verifyCsrADReq(csrADReq, ek);
		String transactionID = nstCsrADReq.getTransactionID();
		String keyAlias = nstCsrADReq.getKeyAlias();
		String password = keyCredentialsProvider.getPassword();
		String puk = keyCredentialsProvider.getPUK();
		AuthTokenProvider atp = getAuthTokenProvider();
		String csrAuthToken = atp.getAuthToken(transactionID);
		TokenHolderDTO tokenHolder = makeTokenHolder(createCsrAD(csrADReq, password, puk, csrAuthToken, ek, activate));
		
		String bearerTokenCsrAD = AuthHeaders.bearerToken(csrAuthToken);
		byte[] eeCert = getSic2sm().createToken(bearerTokenCsrAD, uid, cachingPassword, tokenHolder);
		X509Certificate x509EECert = CryptoUtils.getCertificate(eeCert);
		return new KeyInfo2(keyAlias, password, puk, x509EECert);
	}
	
	@Override
	public void sendSAD(SignatureActivationData sad, SignOpType signOpType){
        String bearerToken = AuthHeaders.bearerToken(sad.getAuthToken());
		if (signOpType.equals(SignOpType.sign)) {
			getSic2sm().signSAD(bearerToken, sad);
		} else {
			getSic2sm().sealSAD(bearerToken, sad);
		}
	}

	@Override
	public void setSAMCredentials(X509Certificate samSignCertificate, X509Certificate samEncCertificate) {
		this.samSignCertificate = samSignCertificate;
	}

	@Override
	public void setSICCredentials(PrivateKey sicPrivateKey, X509Certificate sicCertificate) {
		this.sicPrivateKey = sicPrivateKey;
		this.sicCertificate = sicCertificate;
		try {
			this.sicCertificateEncoded = sicCertificate.getEncoded();
		} catch (CertificateEncodingException e) {
			throw new SAMAPIException("Certificate encoding excepion.", e);
		}
	}

	public void setSamSignCertificate(X509Certificate samSignCertificate) {
		this.samSignCertificate = samSignCertificate;
	}
	
	public void setSic2sm(SIC2SM sic2sm) {
		this.sic2sm = sic2sm;
	}

	public void setSicCertificate(X509Certificate sicCertificate) {
		this.sicCertificate = sicCertificate;
	}

	/**
	 * Does not touch sicCertificate; setSICCredentials is the setter that keeps the two in step.
	 */
	public void setSicCertificateEncoded(byte[] sicCertificateEncoded) {
		this.sicCertificateEncoded = sicCertificateEncoded;
	}

	public void setSicPrivateKey(PrivateKey sicPrivateKey) {
		this.sicPrivateKey = sicPrivateKey;
	}

	@Override
	public TSPResponse signDTBSRs(String alias, TSPRequest dtbsrs) {
        String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        return getSic2sm().signDTBSRs(bearerToken, alias, dtbsrs);
	}

	@Override
	public TSPResponse signSAD(String alias, TSPRequest sad) {
		String bearerToken = AuthHeaders.bearerToken(sad.getSad().getAuthToken());
		return getSic2sm().signSAD(bearerToken, alias, sad);
	}
	
	@Override
	public TSPResponse submitDTBSRs(String alias, TSPRequest dtbsrs) {
		long start = System.currentTimeMillis();
        String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        long stop = System.currentTimeMillis();
        logger.info("[SAM API] GetToken - submitDTBSRs: " + (stop-start));
        return getSic2sm().submitDTBSRs(bearerToken, alias, dtbsrs);        
	}

	@Override
	public TimestampResponse timestampHash(TimestampRequest timestampRequest) {
        String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        return getSic2sm().timestampHash(bearerToken, timestampRequest);
	}

	@Override
	public void unblockKeyPassword(String alias, String puk, String newPassword) {
		AuthTokenProvider atp = getAuthTokenProvider();
		String authToken = atp.getAuthToken();
		String bearerToken = AuthHeaders.bearerToken(authToken);
		String uid = getUsername();
		CredentialTransactionRequest credentialTransactionRequest = makeCredentialTransactionRequest(authToken);
		CredentialTransactionData credentialTransactionData = getSic2sm().credentialTransactionRequest(bearerToken, uid, credentialTransactionRequest);
		NSTUnblockPasswordData unblockPasswordData = createUnblockPasswordData(credentialTransactionData, alias, authToken, puk, newPassword);
		getSic2sm().unblockKeyPassword(bearerToken, uid, unblockPasswordData);
	}

	@Override
	public VerificationResponse verifyFile(VerificationRequest verificationRequest) {
        String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        return getSic2sm().verifyFile(bearerToken, verificationRequest);
	}

	@Override
	public VerificationResponse verifyHash(VerificationRequest verificationRequest) {
        String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
        return getSic2sm().verifyHash(bearerToken, verificationRequest);
	}

	@Override
	public ValidationReport getReport(String userId, String reportId, String format) {
		String bearerToken = AuthHeaders.bearerToken(getAuthTokenProvider().getAuthToken());
		return getSic2sm().getReport(bearerToken, userId, reportId, format);		
	}

    /**
     * This overload and those below it take the bearer header from the caller and pass it straight
     * to sic2sm, without consulting the AuthTokenProvider.
     */
    @Override
    public ValidationReport getReport(String bearerToken, String userId, String reportId, String format) {
        return getSic2sm().getReport(bearerToken, userId, reportId, format);
    }

    @Override
    public TSPResponse reachCertificates(String bearerToken, TSPRequest target, String certificateLabel) {
		return getSic2sm().reachCertificates(bearerToken, target, certificateLabel);
    }

	@Override
	public TSPResponse signDTBSRs(String bearerToken, String keyAlias, TSPRequest target) {
        return getSic2sm().signDTBSRs(bearerToken, keyAlias, target);

	}

	@Override
	public TSPResponse signSAD(String bearerToken, String encodedSAD, TSPRequest target) {
		return getSic2sm().signSAD(bearerToken, encodedSAD, target);
	}

	@Override
	public TSPResponse submitDTBSRs(String bearerToken, String keyAlias, TSPRequest timestampRequest) {
        return getSic2sm().submitDTBSRs(bearerToken, keyAlias, timestampRequest);        
	}

	@Override
	public TimestampResponse timestampHash(String bearerToken, TimestampRequest target) {
        return getSic2sm().timestampHash(bearerToken, target);
	}

	@Override
	public VerificationResponse verifyFile(String bearerToken, VerificationRequest target) {
        return getSic2sm().verifyFile(bearerToken, target);
	}

	@Override
	public VerificationResponse verifyHash(String bearerToken, VerificationRequest target) {
        return getSic2sm().verifyHash(bearerToken, target);
	}

	@Override
	public Configuration getConfiguration(ConfigurationDTO confDTO) {
		return getConfigurationImpl(confDTO);
	}

	@Override
	public KeyInfo requestCertificate(boolean activate, CsrADReq csrADReq, String cachingPassword, KeyCredentialsProvider keyCredentialsProvider) {
		NSTCsrADReq nstCsrADReq = (NSTCsrADReq) csrADReq;
		
		EnvelopeKey ek = CryptoUtils.decryptEnvelopeKey(nstCsrADReq.getEnvelopedKey(), sicPrivateKey);
		String uid = getUsername();
		
		verifyCsrADReq(csrADReq, ek);
		String transactionID = nstCsrADReq.getTransactionID();
		String keyAlias = nstCsrADReq.getKeyAlias();
		String password = keyCredentialsProvider.getPassword();
		String puk = keyCredentialsProvider.getPUK();
		AuthTokenProvider atp = getAuthTokenProvider();
		String csrAuthToken = atp.getAuthToken(transactionID);
		TokenHolderDTO tokenHolder = makeTokenHolder(createCsrAD(csrADReq, password, puk, csrAuthToken, ek, activate));
		
		String bearerTokenCsrAD = AuthHeaders.bearerToken(csrAuthToken);
		byte[] eeCert = getSic2sm().createToken(bearerTokenCsrAD, uid, cachingPassword, tokenHolder);
		X509Certificate x509EECert = CryptoUtils.getCertificate(eeCert);

		// Two transaction IDs are in play: the request's ID, used to create the key, and one
		// derived from the certificate, used to activate it.
		String kakTransactionID = CommonUtils.certificateTransactionID(x509EECert);
		String kakAuthToken = getAuthTokenProvider().getAuthToken(kakTransactionID);

		KeyActivationData kad = createKAD(x509EECert, kakAuthToken, keyAlias);
		String kakBearerToken = AuthHeaders.bearerToken(kakAuthToken);
		getSic2sm().activateKey(kakBearerToken, uid, kad);
		return new KeyInfo(keyAlias, password, puk, x509EECert);
	}
}
