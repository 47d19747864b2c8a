/*
 * Jackson marker type where the JSON "type" property, by default a simple class name, selects
 * NSTKeyActivationData.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = NSTKeyActivationData.class)
})
public interface KeyActivationData {
}
