/*
 * Jackson-polymorphic key request: the "type" property selects the subtype, and NSTKeyRequest is
 * the only one registered.
 */
package rs.netset.samapi.sam.interfaces;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonSubTypes(@JsonSubTypes.Type(value = NSTKeyRequest.class))
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public interface KeyRequest {
}
