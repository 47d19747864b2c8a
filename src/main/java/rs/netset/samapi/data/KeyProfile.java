/*
 * Wraps one KeyProfileData, which is fixed at construction and handed back unchanged by getData.
 */
package rs.netset.samapi.data;

import rs.netset.samapi.sam.interfaces.KeyProfileData;

public class KeyProfile {

    private final KeyProfileData data;

    public KeyProfile(KeyProfileData data) {
        this.data = data;
    }

    public KeyProfileData getData() {
        return data;
    }
}
