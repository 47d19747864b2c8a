/*
 * Marker interface for change-PUK payloads; it declares no methods.
 */
package rs.netset.samapi.sam.interfaces.credentials;

public interface ChangePUKData {
}
