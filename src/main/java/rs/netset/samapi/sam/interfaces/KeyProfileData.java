/*
 * Holds a key profile read from JSON: its uuid, name, algorithm type and key size. Any property
 * not declared here is ignored.
 */
package rs.netset.samapi.sam.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyProfileData {

    private String uuid;
    private String name;
    private rs.netset.samapi.sam.crypto.api.AlgorithmType algorithmType;
    /**
     * Stays 0 when the JSON has no size, because an int cannot be null.
     */
    private int size;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public rs.netset.samapi.sam.crypto.api.AlgorithmType getAlgorithmType() {
        return algorithmType;
    }

    public int getSize() {
        return size;
    }
}
