/*
 * Holds key data as a Jackson-mapped record: a key profile, a digital identity UUID, a csrAdReq
 * string and a CsrADReq object. Unknown JSON properties are skipped rather than failing the read,
 * and the no-argument constructor with the annotated setters lets Jackson create an empty instance
 * and fill it key by key.
 */
package rs.netset.secureauth.presentation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyData {
    @JsonProperty("keyProfile")
    private String keyProfile;
    @JsonProperty("digitalIdentityUUID")
    private String digitalIdentityUUID;
    @JsonProperty("csrAdReq")
    private String csrAdReq;

    /**
     * Carries no annotation of its own and is set separately from csrAdReq; nothing here derives
     * one from the other, so they can disagree.
     */
    private CsrADReq csrAdReqData;

    public KeyData(String keyProfile, String digitalIdentityUUID, String csrAdReq, CsrADReq csrAdReqData) {
        this.keyProfile = keyProfile;
        this.digitalIdentityUUID = digitalIdentityUUID;
        this.csrAdReq = csrAdReq;
        this.csrAdReqData = csrAdReqData;
    }

    public KeyData() {
    }

    public String getCsrAdReq() {
        return csrAdReq;
    }

    public CsrADReq getCsrAdReqData() {
        return csrAdReqData;
    }

    public String getDigitalIdentityUUID() {
        return digitalIdentityUUID;
    }

    public String getKeyProfile() {
        return keyProfile;
    }

    @JsonProperty("csrAdReq")
    public void setCsrAdReq(String csrAdReq) {
        this.csrAdReq = csrAdReq;
    }

    public void setCsrAdReqData(CsrADReq csrAdReqData) {
        this.csrAdReqData = csrAdReqData;
    }

    @JsonProperty("digitalIdentityUUID")
    public void setDigitalIdentityUUID(String digitalIdentityUUID) {
        this.digitalIdentityUUID = digitalIdentityUUID;
    }

    @JsonProperty("keyProfile")
    public void setKeyProfile(String keyProfile) {
        this.keyProfile = keyProfile;
    }
}
