/*
 * Adapts the SIC2SM interface to HTTP calls through Retrofit. The constructor builds one Retrofit
 * instance and creates four endpoint proxies from it, and these are kept in fields. Each operation
 * serializes its request object with CommonUtils.toJSON, runs the call synchronously with
 * execute(), and turns any IOException into a SAMAPIException. The raw response then goes to
 * SICClient, tagged "SIC". Void operations pass it to getResponse and discard the result. Value
 * operations pass it to getValueResponse and return one field of getData().
 */
package rs.netset.samapi.sic.adapter;

import java.io.IOException;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMCalligraphy;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSeal;
import rs.netset.samapi.pki.sm.web.facade.calligraphy.RESTSMSign;
import rs.netset.samapi.pki.sm.web.facade.iam.RESTIam;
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
import rs.netset.samapi.sic.SICClient;
import rs.netset.samapi.utils.CommonUtils;

public class SIC2SMRetrofit implements SIC2SM {

    private static final Logger logger = LoggerFactory.getLogger(SIC2SMRetrofit.class);

    /**
     * Passed as the content type argument of every endpoint call.
     */
    private static String JSON_TYPE = "application/json";
    /**
     * Set by the constructor through its setter and read through getSmCalligraphyEndpoint; it
     * handles reports, SAD delivery, DTBS/R signing and submission, timestamping and verification.
     */
    private RESTSMCalligraphy smCalligraphyEndpoint;
    /**
     * Used for key activation, token, certificate, credential, configuration and signer-key calls;
     * two methods read this field directly instead of through the getter.
     */
    private RESTIam smRAEndpoint;
    /**
     * Used only by sealSAD.
     */
    private RESTSMSeal smSealEndpoint;
    /**
     * Used only by the two-argument signSAD.
     */
    private RESTSMSign smSignEndpoint;

    /**
     * Changes the caller's builder in place: it sets the base URL and appends the scalars
     * converter before building. Retrofit rejects a base URL whose path does not end in '/'.
     * Converter factories are tried in the order they were added, so any converter already on the
     * builder is consulted before this one.
     */
    public SIC2SMRetrofit(Retrofit.Builder builder, String baseUrl) {
        builder.baseUrl(baseUrl);
        // The scalars converter sends the JSON strings made by CommonUtils.toJSON as request
        // bodies and yields Response<String>, which SICClient then parses.
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();

        builder.addConverterFactory(converterFactory);
        Retrofit retrofit = builder.build();

        // Each create call returns an independent proxy bound to the same base URL and converters,
        // so the order of these four lines does not matter.
        setSmRAEndpoint(retrofit.create(RESTIam.class));
        setSmSealEndpoint(retrofit.create(RESTSMSeal.class));
        setSmSignEndpoint(retrofit.create(RESTSMSign.class));
        setSmCalligraphyEndpoint(retrofit.create(RESTSMCalligraphy.class));
    }


    @Override
    public void activateKey(String authorization, String requestId, KeyActivationData request) {

        // The null start is needed only because the assignment sits inside the try; the catch
        // always throws, so the response is never null past it.
        Response<String> response = null;
        try {
            response = getSmRAEndpoint()
                    .activateKey(JSON_TYPE, authorization, requestId, CommonUtils.toJSON(request))
                    .execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        // The result of getResponse is discarded and nothing is returned to the caller.
        SICClient.getResponse(response, "SIC");
    }

    @Override
    public byte[] createEEAndCertificate(String authorization, String requestId, EECertificateReqDataDTO request) {

        Response<String> response = null;
        try {
            // Reads the field directly rather than through getSmRAEndpoint, so a subclass
            // overriding that getter does not affect this call.
            response = smRAEndpoint.createEEAndCertificate(JSON_TYPE, authorization, requestId, CommonUtils.toJSON(request)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);

        }
        // Unwraps the parsed envelope down to the certificate bytes; if getData() returned null,
        // the chain would end in a NullPointerException rather than a SAMAPIException.
        return SICClient.getValueResponse(response, "SIC").getData().getCertificate();

    }

    @Override
    public byte[] createToken(String authorization, String requestId, String slotName, TokenHolderDTO tokenHolderDTO) {
        Response<String> response = null;
        try {
            // The slot name goes to the endpoint as its own argument, and only the token holder is
            // serialized into the JSON body.
            response = getSmRAEndpoint().createToken(JSON_TYPE, authorization, requestId, slotName, CommonUtils.toJSON(tokenHolderDTO)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        return SICClient.getValueResponse(response, "SIC").getData().getCertificate();
    }

    @Override
    public CredentialTransactionData credentialTransactionRequest(String authorization, String requestId, CredentialTransactionRequest credentialTransactionRequest) {
        Response<String> response = null;
        try {
            response = getSmRAEndpoint().credentialTransactionRequest(JSON_TYPE, authorization, requestId,
                    CommonUtils.toJSON(credentialTransactionRequest)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        // Returns the transaction data object from the response envelope.
        return SICClient.getValueResponse(response, "SIC").getData().getCredentialTransactionData();
    }


    @Override
    public byte[] getCertificateByKeyAlias(String authorization, String requestId, String certificateAlias) {
        Response<String> response = null;
        try {
            // No request body is serialized; the alias is passed straight to the endpoint.
            response = getSmRAEndpoint().getCertificateByKeyAlias(JSON_TYPE, authorization,
                    requestId, certificateAlias).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        // Unwraps two levels, from document to content, to reach the certificate bytes.
        return SICClient.getValueResponse(response, "SIC").getData().getDocument().getContent();
    }

    @Override
    public ConfigurationDTO getConfiguration(String authorization, ConfigurationDTO configParameterDTO) {
        // This uses a raw Response, so getValueResponse receives it unparameterized.
        Response response = null;
        try {
            response = getSmRAEndpoint().getConfiguration(JSON_TYPE, authorization, CommonUtils.toJSON(configParameterDTO)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        // Takes the "configuration" entry of the result map and casts it to a List. A missing
        // entry leaves null here, and the next get(0) fails with a NullPointerException.
        List configurations = (List) SICClient.getValueResponse(response, "SIC").getData().getResult().get("configuration");

        // A new mapper is built on each call, and it is used only to convert the untyped list
        // element into the DTO.
        ObjectMapper mapper = new ObjectMapper();

        // Only the first element becomes the result. With [{a},{b}], a ConfigurationDTO is made
        // from {a} and {b} is dropped. An empty list throws IndexOutOfBoundsException.
        ConfigurationDTO configurationDTO = mapper.convertValue(configurations.get(0), ConfigurationDTO.class);

        return configurationDTO;
    }


    @Override
    public ValidationReport getReport(String authorization, String userId, String reportId, String format) {
        try {
            // No body is serialized; the user, report id and format go straight to the endpoint.
            // Unlike most methods, getValueResponse runs inside the try here.
            return SICClient.getValueResponse(getSmCalligraphyEndpoint().getReport(JSON_TYPE, authorization, userId, reportId, format).execute(), "SIC")
                    .getData().getValidationReport();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }


    @Override
    public KeyInfo getSignerKey(String authorization, KeyRequest request) {
        Response<String> response = null;
        try {
            // Unlike the metadata and list variants, this call carries no request id.
            response = getSmRAEndpoint().getSignerKey(JSON_TYPE, authorization,
                                                 CommonUtils.toJSON(request)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        // Returns the single KeyInfo field of the envelope, while getSignerKeyMetadata reads
        // KeyInfo2 instead.
        return SICClient.getValueResponse(response, "SIC").getData().getKeyInfo();
    }

    @Override
    public KeyInfo2 getSignerKeyMetadata(String authorization, String requestId, KeyRequest request) {
        Response<String> response = null;
        try {
            response = getSmRAEndpoint().getSignerKeyMetadata(JSON_TYPE, authorization, requestId,
                                                 CommonUtils.toJSON(request)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        return SICClient.getValueResponse(response, "SIC").getData().getKeyInfo2();
    }

    @Override
    public List<KeyInfo> getSignerKeys(String authorization, String requestId, KeyRequest request) {
        Response<String> response = null;
        try {
            response = getSmRAEndpoint().getSignerKeys(JSON_TYPE, authorization, requestId,
                                                  CommonUtils.toJSON(request)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        // Returns the list held in the keys field, and getSignerKeysMetadata reads the separate
        // keys2 field.
        return SICClient.getValueResponse(response, "SIC").getData().getKeys();

    }

    @Override
    public List<KeyInfo2> getSignerKeysMetadata(String authorization, String requestId, KeyRequest request) {
        Response<String> response = null;
        try {
            response = getSmRAEndpoint().getSignerKeysMetadata(JSON_TYPE, authorization, requestId,
                                                  CommonUtils.toJSON(request)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }

        return SICClient.getValueResponse(response, "SIC").getData().getKeys2();
    }

    /**
     * Most operations reach their endpoint through these getters, so overriding one redirects
     * those calls, but two methods use smRAEndpoint directly.
     */
    public RESTSMCalligraphy getSmCalligraphyEndpoint() {
        return smCalligraphyEndpoint;
    }

    public RESTIam getSmRAEndpoint() {
        return smRAEndpoint;
    }

    public RESTSMSeal getSmSealEndpoint() {
        return smSealEndpoint;
    }

    public RESTSMSign getSmSignEndpoint() {
        return smSignEndpoint;
    }

    @Override
    public void provideSAD(String authorization, SignatureActivationData data) {
        try {
            // Sends the SAD to the calligraphy endpoint; sealSAD and signSAD send the same data
            // type to the seal and sign endpoints instead.
            Response<String> response = getSmCalligraphyEndpoint().provideSAD(JSON_TYPE, authorization,
                                                                        CommonUtils.toJSON(data)).execute();

            // Here getResponse runs inside the try, but it is still the checked execute() call
            // whose IOException gets wrapped.
            SICClient.getResponse(response, "SIC");
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public void provideSealSAD(String authorization, SignatureActivationData data) {
        try {
            // This is the calligraphy endpoint's own seal SAD call, separate from sealSAD, which
            // goes to the seal endpoint.
            Response<String> response = getSmCalligraphyEndpoint().provideSealSAD(JSON_TYPE, authorization,
                                                                    CommonUtils.toJSON(data)).execute();

            SICClient.getResponse(response, "SIC");
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public TSPResponse reachCertificates(String authorization, TSPRequest request, String requestId) {
        try {
            // The request id is passed after the JSON body, in a different order from the
            // RA-endpoint calls, which put it before the body.
            Response<String> tsp = getSmCalligraphyEndpoint().reachCertificates(JSON_TYPE, authorization, CommonUtils.toJSON(request), requestId).execute();

            return SICClient.getValueResponse(tsp, "SIC").getData().getTspResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public void registerAuthCertificate(String authorization, String requestId, CertificateActivationData certificateActivationData) {
        Response<String> response = null;
        try {
            // Reads the field directly, bypassing getSmRAEndpoint.
            response = smRAEndpoint.registerAuthCertificate(JSON_TYPE, authorization, requestId, CommonUtils.toJSON(certificateActivationData)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        // Nothing is returned to the caller.
        SICClient.getResponse(response, "SIC");
    }

    @Override
    public CsrADReq renewCsrADReq(String authorization, String requestId, RenewCsrADReq renewCsrADReq) {
        Response<String> response = null;
        try {
            response = getSmRAEndpoint().renewCsrADReq(JSON_TYPE, authorization, requestId, CommonUtils.toJSON(renewCsrADReq)).execute();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        // The response carries the renewed request under the newCsrADReq field of the envelope.
        return SICClient.getValueResponse(response, "SIC").getData().getNewCsrADReq();
    }

    @Override
    public void sealSAD(String authorization, SignatureActivationData data) {
        try {
            // Calls provideSAD on the seal endpoint, not on the calligraphy endpoint as provideSAD
            // of this class does.
            Response<String> response = getSmSealEndpoint().provideSAD(JSON_TYPE, authorization,
                                                                    CommonUtils.toJSON(data)).execute();
            SICClient.getResponse(response, "SIC");
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    /**
     * The setters let an endpoint be swapped after construction, for example for a test double;
     * later calls pick up the new object through the getters.
     */
    public void setSmCalligraphyEndpoint(RESTSMCalligraphy smCalligraphyEndpoint) {
        this.smCalligraphyEndpoint = smCalligraphyEndpoint;
    }

    public void setSmRAEndpoint(RESTIam smRAEndpoint) {
        this.smRAEndpoint = smRAEndpoint;
    }

    public void setSmSealEndpoint(RESTSMSeal smSealEndpoint) {
        this.smSealEndpoint = smSealEndpoint;
    }

    public void setSmSignEndpoint(RESTSMSign smSignEndpoint) {
        this.smSignEndpoint = smSignEndpoint;
    }

    @Override
    public TSPResponse signDTBSRs(String authorization, String callbackURL, TSPRequest request) {
        try {
            // The callback URL is passed to the endpoint unchanged, and the TSP response comes
            // from the getTspResponse field.
            Response<String> tsr = getSmCalligraphyEndpoint().signDTBSRs(JSON_TYPE, authorization, callbackURL, CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(tsr, "SIC").getData().getTspResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public void signSAD(String authorization, SignatureActivationData data) {
        try {
            // Uses the sign endpoint's provideSAD; the overload below with a callback URL instead
            // goes to the calligraphy endpoint.
            Response<String> response = getSmSignEndpoint().provideSAD(JSON_TYPE, authorization,
                                                                    CommonUtils.toJSON(data)).execute();

            SICClient.getResponse(response, "SIC");


        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public TSPResponse submitDTBSRs(String authorization, String callbackURL, TSPRequest request) {
        try {
            // Has the same arguments as signDTBSRs but calls submitDTBSRs on the endpoint.
            Response<String> tsp = getSmCalligraphyEndpoint().submitDTBSRs(JSON_TYPE,
                                                                            authorization,
                                                                            callbackURL,
                                                                            CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(tsp, "SIC").getData().getTspResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public TimestampResponse timestampHash(String authorization, TimestampRequest request) {
        try {
            // Returns the timestamp response field rather than the TSP response.
            Response<String> tsa = getSmCalligraphyEndpoint().timestampHash(JSON_TYPE, authorization, CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(tsa, "SIC").getData().getTimestampResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public void unblockKeyPassword(String authorization, String requestId, UnblockPasswordData unblockPasswordCertificateData) {

        // There is no null start here: the catch always throws, so the compiler treats response as
        // definitely assigned after the try.
        Response<String> response;

        try {
            response = getSmRAEndpoint().unblockKeyPassword(JSON_TYPE, authorization, requestId,
                    CommonUtils.toJSON(unblockPasswordCertificateData)).execute();

        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
        // Nothing is returned to the caller.
        SICClient.getResponse(response, "SIC");
    }


    @Override
    public VerificationResponse verifyFile(String authorization, VerificationRequest request) {
        try {
            // Both verify methods read the same verificationResponse field; only the endpoint call
            // differs, verifyFile here and verifyHash below.
            Response<String> response = getSmCalligraphyEndpoint().verifyFile(JSON_TYPE, authorization, CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(response, "SIC").getData().getVerificationResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public VerificationResponse verifyHash(String authorization, VerificationRequest request) {
        try {
            Response<String> response = getSmCalligraphyEndpoint().verifyHash(JSON_TYPE, authorization, CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(response, "SIC").getData().getVerificationResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }

    @Override
    public TSPResponse signSAD(String authorization, String callbackURL, TSPRequest request) {
        try {

            // This overload goes to the calligraphy endpoint with a callback URL and returns a
            // TSPResponse, unlike the two-argument signSAD, which uses the sign endpoint and
            // returns nothing.
            Response<String> tsp  = getSmCalligraphyEndpoint().signSAD(JSON_TYPE, authorization, callbackURL, CommonUtils.toJSON(request)).execute();

            return SICClient.getValueResponse(tsp, "SIC").getData().getTspResponse();
        } catch (IOException e) {
            throw new SAMAPIException("IO/communication error with service.", e);
        }
    }
}
