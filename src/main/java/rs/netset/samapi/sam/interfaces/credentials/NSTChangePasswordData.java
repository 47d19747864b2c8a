package rs.netset.samapi.sam.interfaces.credentials;

import n.c.b;
import n.c.c_2;

/**
 * Adds no fields; its signed input comes from encodeSinged in the base class.
 */
public class NSTChangePasswordData extends CommonCredentialData implements ChangePasswordData {

    private static final b logger = c_2.d(NSTChangePasswordData.class);

    @Override
    public byte[] encodeMACed() {
        return null;
    }
}
