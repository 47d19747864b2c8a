package rs.netset.samapi.sic;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


import retrofit2.Retrofit;

import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;

import rs.netset.samapi.SAMType;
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
import rs.netset.samapi.iam.domain.configuration.KeyAlgorithm;
import rs.netset.samapi.iam.rest.dto.ConfigurationDTO;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSeal;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSign;
import rs.netset.samapi.pki.sm.web.facade.iam.RESTIam;
import rs.netset.samapi.rest.Response;
import rs.netset.samapi.rest.ResponseWithReturnValue;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.samapi.sam.interfaces.sap.sign.SignatureActivationData;

/**
 * Client class for handling all communication with SICService.
 *
 */
public abstract class SICClient {

	private static final Logger logger = LoggerFactory.getLogger(SICClient.class);

	/**
	 * Nothing in this class assigns these fields except the setters below, so each stays null
	 * until its setter runs.
	 */
	private AuthTokenProvider authTokenProvider;
	private RESTSMSeal smSealEndpoint;
	private RESTSMSign smSignEndpoint;
	private RESTIam smRAEndpoint;
	/**
	 * Used by createCSR as the subject common name; if it was never set, the DN becomes CN=null,
	 * since string concatenation writes null as text.
	 */
	private String username;

	/**
	 * Creates correct SICClient based on SAM type, keystore and keys password.
	 *
	 * @param samType type of SAM.
	 * @param keyStore Java keystore containing SIC certificates.
	 * @param keyPassword password of the keys.
	 * @throws SAMAPIException if SAM type isn't supported.
	 */
	public static SICClient build(SAMType samType, KeyStore keyStore, String keyPassword) {
		// Version 0 is the default for callers that do not pass one.
		return SICClient.build(samType, keyStore, keyPassword, 0);
	}

	/**
	 * Creates correct SICClient based on SAM type, keystore and keys password.
	 *
	 * @param samType type of SAM.
	 * @param keyStore Java keystore containing SIC certificates.
	 * @param keyPassword password of the keys.
	 * @param version client version.
	 * @throws SAMAPIException if SAM type isn't supported.
	 */
	public static SICClient build(SAMType samType, KeyStore keyStore, String keyPassword, int version) {
		// NSTSAM is the only type that yields a client; TridentSAM returns null, so callers must
		// check the result, and any other type throws SAMAPIException.
		switch (samType) {
		case NSTSAM:
			return new NSTSICClient(keyStore, keyPassword, version);
		case TridentSAM:
			return null;
		default:
			throw new SAMAPIException("Unsupported SAM");
		}
	}

	/**
	 * Creates SICClient from HTTP client configuration.
	 *
	 * @param samType SAM type which defines which implementation to use.
	 * @param config HTTP client configuration.
	 * @param password password for keystore
	 * @return client for the given SAM type
	 */
	public static SICClient build(SAMType samType, Retrofit.Builder config, String password)  {
		return SICClient.build(samType, config, password, 0);
	}

	/**
	 * Same dispatch as the keystore overload, but NSTSICClient is built from config and password
	 * only, so version does not reach it.
	 */
	public static SICClient build(SAMType samType, Retrofit.Builder config, String password, int version)  {
		switch (samType) {
		case NSTSAM:
			return new NSTSICClient(config, password);
		case TridentSAM:
			return null;
		default:
			throw new SAMAPIException("Unsupported SAM");
		}
	}

	public abstract boolean isAtzCertificateRequired();

	/**
	 * Prepares CSR for AD certificate and corresponding key.
	 *
	 * @param keyPair keypair for CSR
	 * @param keyConf configuration of keypair (algorithm, key size, curve)
	 * @return PKCS#10 certification request
	 */
	public PKCS10CertificationRequest createCSR(KeyPair keyPair, Configuration keyConf) {
		// The outer catch wraps every exception, including the IllegalStateException thrown below,
		// so callers get a SAMAPIException for any failure here.
		try {
			// definicija ASN objekta CSR izvestaja
			X500Name dn = new X500Name("CN=" + getUsername());

			// definicija seme za potpisivanje
			String sigAlg = null;
			// definicija algoritma potpisivanja
			if (keyConf.getKeyAlgorithm().equals(KeyAlgorithm.RSA)) {
				// Anything other than RSA is signed as ECDSA, matching the branch in
				// generateKeyPair; the key pair must be of the configured algorithm or building
				// the signer fails.
				sigAlg = "SHA256withRSA";
			} else {
				sigAlg = "SHA256withECDSA";
			}

			ContentSigner signer = new JcaContentSignerBuilder(sigAlg).build(keyPair.getPrivate());

			// SubjectPublicKeyInfo kreiramo iz javnog kljuca
			SubjectPublicKeyInfo keyinfo = SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded());

			List<Object> atzList = new ArrayList<>();

				// set attributes to send
				CertificationRequestInfo info;
				// With no attributes an empty DER SET is still written, since the PKCS#10
				// attributes field cannot be omitted.
				if (atzList.isEmpty()) {
					info = new CertificationRequestInfo(dn, keyinfo, new DERSet());
				} else {
					// if there is something should put it here
					ASN1EncodableVector v = new ASN1EncodableVector(10);
						for (Object att : atzList) {
							v.add(Attribute.getInstance(att));
						}

					info = new CertificationRequestInfo(dn, keyinfo, new DERSet(v));
				}

				try {
					OutputStream signatureStream = signer.getOutputStream();
					// The signature covers the DER encoding of this exact info object, and the
					// same object goes into the CertificationRequest below; changing either one
					// alone makes the signature fail to verify.
					signatureStream.write(info.getEncoded(ASN1Encoding.DER));
					signatureStream.close();

				// potpis smo kreirali, sada pravimo ASN objekat sa potpisom
				CertificationRequest csr = new CertificationRequest(info, signer.getAlgorithmIdentifier(),
					new DERBitString(signer.getSignature()));

				PKCS10CertificationRequest csrRequest = new PKCS10CertificationRequest(csr);

				return csrRequest;
			} catch (IOException ex) {
				throw new IllegalStateException("cannot produce certification request signature");
			}
		} catch (Exception ex) {
			throw new SAMAPIException(ex);
		}
	}

	/**
	 * Generates KeyPair (RSA and ECDSA) based on provided configuration.
	 *
	 * @param keyConf configuration of keypair.
	 * @return KeyPair
	 */
	public KeyPair generateKeyPair(Configuration keyConf) {
		try {
			KeyPairGenerator kpg = null;

			if (keyConf.getKeyAlgorithm().equals(KeyAlgorithm.RSA)) {
				kpg = KeyPairGenerator.getInstance("RSA");
				// An invalid key size raises a runtime parameter exception, which the catch below
				// turns into SAMAPIException.
				kpg.initialize(keyConf.getKeySize());
			} else {
				kpg = KeyPairGenerator.getInstance("EC");
				// The curve is looked up by the name getRealName returns; an unknown name fails
				// initialize and is wrapped the same way.
				kpg.initialize(new ECGenParameterSpec(keyConf.getCurveName().getRealName()));
			}

			return kpg.generateKeyPair();
		} catch (Exception ex) {
			throw new SAMAPIException(ex);
		}
	}

	/**
	 * Request certificate from SM.
	 *
	 * @param requestFromRA if call is from RA.
	 * @param adReq code of AD request.
	 * @param authInfo info about authentication factor
	 * @param keyProv implementation of credential provider
	 */
	public abstract KeyInfo requestCertificate(boolean requestFromRA, CsrADReq adReq, String authInfo, KeyCredentialsProvider keyProv);

	/**
	 * Requests remote signing certificate from SM
	 *
	 * @param requestFromRA if call is from RA.
	 * @param adReq code of AD request.
	 * @param authInfo info about authentication factor
	 * @param keyProv implementation of credential provider
	 */
	public abstract KeyInfo2 requestRemoteSigningCertificate(boolean requestFromRA, CsrADReq adReq, String authInfo, KeyCredentialsProvider keyProv);


	/**
	 * Reaches certificate(s).
	 *
	 * @param mobileMobileId identifies user in SAM
	 */
	public abstract TSPResponse reachCertificates(TSPRequest tspAPRequest, String mobileMobileId);

	/**
	 * The token-taking and token-less variants are separate abstract methods, so a subclass must
	 * implement both of each pair.
	 */
	public abstract TSPResponse reachCertificates(String token, TSPRequest tspAPRequest, String mobileMobileId);

	/**
	 *
	 * @param request request for renewal of CSR request
	 */
	public abstract CsrADReq renewCsrADRequest(CsrADReq request);

	/**
	 * Gets remote signing certificate.
	 *
	 * @param mobileMobileId unique identifier of mobile app in SAM
	 */
	public abstract X509Certificate getRemoteSigningCertificate(String mobileMobileId);

	/**
	 * Requests a certificate from remote endpoint based on provided parameters
	 *
	 * @param privateKey private key for certificate.
	 * @param csr CSR corresponding to above private key
	 * @param activationData info for requesting certificate from remote endpoint
	 */
	public abstract X509Certificate requestCertificate(PrivateKey privateKey, PKCS10CertificationRequest csr, Configuration activationData);

	/**
	 * Signs Data To Be Signed Representation.
	 *
	 * @param authToken authentication for hosted SM
	 * @param dtbsr Data To Be Signed Representation
	 */
	public abstract TSPResponse signDTBSRs(String authToken, String mobileMobileId, TSPRequest dtbsr);
	public abstract TSPResponse signDTBSRs(String alias, TSPRequest dtbsr);

	/**
	 * Submits Data To Be Signed Representation.
	 *
	 * @param authToken authentication for hosted SM
	 * @param dtbsr Data To Be Signed Representation
	 */
	public abstract TSPResponse submitDTBSRs(String authToken, String alias, TSPRequest dtbsr);
	public abstract TSPResponse submitDTBSRs(String alias, TSPRequest dtbsr);

	public abstract TSPResponse signSAD(String authToken, String alias, TSPRequest request);
	public abstract TSPResponse signSAD(String alias, TSPRequest request);

	/**
	 * Timestamps provided hash value.
	 *
	 * @param authToken authentication for hosted SM
	 * @param stampRequest request for timestamp
	 */
	public abstract TimestampResponse timestampHash(String authToken, TimestampRequest stampRequest);

	/**
	 * Timestamps provided hash value.
	 *
	 * @param stampRequest request for timestamp
	 */
	public abstract TimestampResponse timestampHash(TimestampRequest stampRequest);

	/**
	 * Verifies signature of provided hash.
	 *
	 * @param verifReq request for verification
	 */
	public abstract VerificationResponse verifyHash(String authToken, VerificationRequest verifReq);

	public abstract VerificationResponse verifyHash(VerificationRequest verifReq);

	/**
	 * Verifies file as signed document.
	 *
	 * @param verifReq request for verification
	 */
	public abstract VerificationResponse verifyFile(String authToken, VerificationRequest verifReq);

	public abstract VerificationResponse verifyFile(VerificationRequest verifReq);

	public abstract ValidationReport getReport(String authToken, String userId, String reportId, String format);
	public abstract ValidationReport getReport(String userId, String reportId, String format);

	/**
	 * Sends signature activation request to SAM with accept option.
	 *
	 * @param sad signature activation data
	 * @param login info about authentication factor which is connected to SAD
	 */
	public abstract SignatureActivationData accept(SADRequest sad, String login);

	/**
	 * Sends signature activation request to SAM with reject option.
	 *
	 * @param sad signature activation data
	 * @param login info about authentication factor which is connected to SAD
	 */
	public abstract SignatureActivationData deny(SADRequest sad, String login);

	/**
	 * Sends seal SAD to SAM.
	 *
	 * @param sa_request signature activation data
	 */
	public abstract void provideSealSAD(SignatureActivationData sa_request);

	/**
	 * Sends SAD to SAM.
	 *
	 * @param sa_request signature activation data
	 */
	public abstract void provideSAD(SignatureActivationData sa_request);

	/**
	 * Retrieves list of keys.
	 */
	public abstract List<KeyInfo> getKeys();

	/**
	 * Retrieves list of keys.
	 */
	public abstract List<KeyInfo2> getKeys2();

	/**
	 * Retrieves KeyInfo of key with provided alias.
	 *
	 * @param keyAlias of key.
	 */
	public abstract KeyInfo getKey(String keyAlias);

	/**
	 * Retrieves KeyInfo of key with provided alias.
	 *
	 * @param keyAlias of key.
	 */
	public abstract KeyInfo2 getKey2(String keyAlias);

	/**
	 * Activates the remote key.
	 *
	 * @param key key to be activated.
	 */
	public abstract void activateRemoteKey(KeyInfo2 key);

	public abstract void unblockKeyPassword(String keyAlias, String unblockCode, String newPassword);

	/**
	 * Sets SAM signing and sealing certificates.
	 *
	 * @param samSignCert SAM signing certificate
	 * @param samSealCert SAM sealing certificate
	 */
	public abstract void setSAMCredentials(X509Certificate samSignCert, X509Certificate samSealCert);

	/**
	 * Sets SIC private key and certificate.
	 *
	 * @param sicPrivateKey SIC private key
	 * @param sicCert SIC certificate
	 */
	public abstract void setSICCredentials(PrivateKey sicPrivateKey, X509Certificate sicCert);

	/**
	 * Sends SAD to SAM.
	 *
	 * @param sa_request signature activation data
	 * @param signOp type of sign operation
	 */
	public abstract void sendSAD(SignatureActivationData sa_request, SignOpType signOp);



	public abstract Configuration getConfiguration();

	public abstract Configuration getConfiguration(ConfigurationDTO request);

	public AuthTokenProvider getAuthTokenProvider() {
		return authTokenProvider;
	}

	public RESTSMSeal getSmSealEndpoint() {
		return smSealEndpoint;
	}

	public RESTSMSign getSmSignEndpoint() {
		return smSignEndpoint;
	}

	public RESTIam getSmRAEndpoint() {
		return smRAEndpoint;
	}

	public String getUsername() {
		return username;
	}

	public void setAuthTokenProvider(AuthTokenProvider tokenSupplier) {
		this.authTokenProvider = tokenSupplier;
	}

	public void setSmSealEndpoint(RESTSMSeal smSealEndpoint) {
		this.smSealEndpoint = smSealEndpoint;
	}

	public void setSmSignEndpoint(RESTSMSign smSignEndpoint) {
		this.smSignEndpoint = smSignEndpoint;
	}

	public void setSmRAEndpoint(RESTIam smRAEndpoint) {
		this.smRAEndpoint = smRAEndpoint;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	// Checks the HTTP status and the service result code, then reads the body into the given type.
	public static <T extends Response> T getProperResponse(retrofit2.Response<?> response, Class<T> cls, String msg) {
		T responseBody = null;

		// A null response is rejected before any of its fields are read.
		if (response == null) {
			throw new SAMAPIException(msg + ": JAX-RS Response from service is null");
		} else if (response.code() != 200) {
			System.out.println(response.toString());
			throw new SAMAPIException(msg + ": JAX-RS Response from service is not successfull. Code: "
					+ response.code() + " Message: " + response.message());
		}

		try {
			// A new mapper with Jackson's default factory and contexts is
			// made on every call. With default settings, a JSON property that cls does not declare
			// makes the read fail, as does malformed text.
			responseBody = new ObjectMapper().readValue(response.body().toString(), cls);
		} catch (Exception e) {
			throw new SAMAPIException("Not able to read HTTP body.", e);
		}

		// A body that parsed can still carry a non-zero service code; zero is the only value
		// treated as success, and the code and message are passed on in the exception.
		if (responseBody.getCode() != 0) {
			throw new SAMAPIException(responseBody.getCode(), responseBody.getMessage());
		}

		return responseBody;
	}

	/**
	 * Shorthand that reads the body as a plain Response; all checks are those of
	 * getProperResponse.
	 */
	public static Response getResponse(retrofit2.Response<?> response, String msg) {
		return getProperResponse(response, Response.class, msg);
	}

	public static ResponseWithReturnValue getValueResponse(retrofit2.Response<?> response, String msg) {
		return getProperResponse(response, ResponseWithReturnValue.class, msg);
	}


}
