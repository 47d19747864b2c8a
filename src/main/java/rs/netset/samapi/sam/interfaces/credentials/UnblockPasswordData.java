/*
 * Jackson-polymorphic unblock-password payload: the "type" property picks the subtype, and
 * NSTUnblockPasswordData is the only one registered.
 */
package rs.netset.samapi.sam.interfaces.credentials;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes(@JsonSubTypes.Type(value = NSTUnblockPasswordData.class))
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface UnblockPasswordData {

}
