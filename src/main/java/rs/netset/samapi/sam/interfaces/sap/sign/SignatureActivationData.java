package rs.netset.samapi.sam.interfaces.sap.sign;

import f.c.a.a.c0;
import f.c.a.a.e0;

/**
 * Specifies API for Signature Activation Data
 *
 */
@c0({@c0.a(NSTSignatureActivationData.class)})
@e0(property = "type", use = e0.b.NAME)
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
