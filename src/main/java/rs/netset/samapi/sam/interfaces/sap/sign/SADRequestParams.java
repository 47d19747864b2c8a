package rs.netset.samapi.sam.interfaces.sap.sign;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Specifies API for Signature Activation Data request params
 *
 */
@JsonSubTypes({@JsonSubTypes.Type(NSTSADRequestParams.class)})
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME)
public interface SADRequestParams {
}
