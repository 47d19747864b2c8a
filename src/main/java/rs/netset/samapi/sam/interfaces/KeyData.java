/*
 * Describes one signer key as read from JSON: its alias, algorithm type, signature encoding and a
 * state string. Jackson binds the fields through the plain get/set pairs. Unknown JSON properties
 * are ignored, so extra fields from the sender do not fail deserialization.
 */
package rs.netset.samapi.sam.interfaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.sam.crypto.api.AlgorithmType;
import rs.netset.samapi.sam.crypto.api.parameters.SignatureEncoding;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyData {
    
    private static final Logger logger = LoggerFactory.getLogger(KeyData.class);
    
    private AlgorithmType algorithmType;
    private String keyAlias;
    private SignatureEncoding signatureEncoding;
    /**
     * The state is an unconstrained string; no set of allowed values is enforced here.
     */
    private String                  state;
    
    public AlgorithmType getAlgorithmType() {
        return algorithmType;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public SignatureEncoding getSignatureEncoding() {
        return signatureEncoding;
    }
    
    public String getState() {
        return state;
    }

    public void setAlgorithmType(AlgorithmType algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setSignatureEncoding(SignatureEncoding signatureEncoding) {
        this.signatureEncoding = signatureEncoding;
    }

    public void setState(String state) {
        this.state = state;
    }
    
}
