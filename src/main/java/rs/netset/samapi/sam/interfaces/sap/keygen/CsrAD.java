/*
 * Jackson marker type resolved by the "type" property, with NSTCsrAD as its one registered
 * subtype.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = NSTCsrAD.class)
})
public interface CsrAD {
}
