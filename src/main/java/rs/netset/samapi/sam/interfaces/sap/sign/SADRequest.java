/*
 * Jackson picks the concrete class from the JSON "type" property, whose only registered subtype is
 * NSTSADRequest.
 */
package rs.netset.samapi.sam.interfaces.sap.sign;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Specifies API for Signature Activation Data request
 *
 */
@JsonSubTypes({@JsonSubTypes.Type(NSTSADRequest.class)})
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME)
public interface SADRequest {
    String getKeyAlias();
}
