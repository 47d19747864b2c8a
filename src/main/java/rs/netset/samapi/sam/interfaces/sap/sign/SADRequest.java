package rs.netset.samapi.sam.interfaces.sap.sign;

import f.c.a.a.c0;
import f.c.a.a.e0;

/**
 * Specifies API for Signature Activation Data request
 *
 */
@c0({@c0.a(NSTSADRequest.class)})
@e0(property = "type", use = e0.b.NAME)
public interface SADRequest {
    // The only member every request type must provide.
    String getKeyAlias();
}
