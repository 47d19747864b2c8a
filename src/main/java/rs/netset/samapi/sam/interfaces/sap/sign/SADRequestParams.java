package rs.netset.samapi.sam.interfaces.sap.sign;

import f.c.a.a.c0;
import f.c.a.a.e0;

/**
 * Specifies API for Signature Activation Data request params
 *
 */
@c0({@c0.a(NSTSADRequestParams.class)})
@e0(property = "type", use = e0.b.NAME)
public interface SADRequestParams {
}
