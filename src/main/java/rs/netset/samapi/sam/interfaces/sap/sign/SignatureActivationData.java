package rs.netset.samapi.sam.interfaces.sap.sign;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Specifies API for Signature Activation Data
 *
 */
@JsonSubTypes({@JsonSubTypes.Type(NSTSignatureActivationData.class)})
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME)
public interface SignatureActivationData {

    /**
     * Return authorization token
     *
     * @return <code>String</code>
     */
    String getAuthToken();

    /**
     * Return number of data to sign
     *
     * @return <code>int</code>
     */
    int getNumberOfSigningData();
}
