package rs.netset.samapi.sam.interfaces;

import f.c.a.a.p_2;

import n.c.b;
import n.c.c_2;

/**
 * Signer record that keeps the upper-case field name UUID next to authProfileUUID.
 */
@p_2(ignoreUnknown = true)
public class SignerData {

    private static final b logger = c_2.d(SignerData.class);

    private String UUID;
    private String authProfileUUID;
    
    public String getAuthProfileUUID() {
        return authProfileUUID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setAuthProfileUUID(String authProfileUUID) {
        this.authProfileUUID = authProfileUUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
