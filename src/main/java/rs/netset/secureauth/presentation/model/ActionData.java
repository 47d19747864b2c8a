/*
 * Carries the data of one action as read by Jackson: a user name, one file name or a list of them,
 * an object id, a list of digital identities, a challenge and a SADRequest. Jackson builds it
 * through the empty constructor and the annotated setters, while the six-argument constructor
 * serves code that fills it by hand.
 */
package rs.netset.secureauth.presentation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;

/**
 * Unknown JSON keys are skipped instead of failing the whole read, so extra fields in the input do
 * not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionData {

    @JsonProperty("filename")
    private String filename;

    @JsonProperty("filenames")
    private ArrayList<String> filenames;

    @JsonProperty("username")
    private String username;

    @JsonProperty("notificationObjectId")
    private String notificationObjectId;

    /**
     * The JSON key "digIdentList" differs from the field name, and the setter repeats it, so the
     * field annotation and the setter must change together or the list stays null on read.
     */
    @JsonProperty("digIdentList")
    private ArrayList<DigitalIdentity> digitalIdentities;

    @JsonProperty("challenge")
    private String challenge;

    @JsonProperty("sadRequest")
    private SADRequest sadRequest;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public ActionData() {
    }

    public String getChallenge() {
        return this.challenge;
    }

    public ArrayList<DigitalIdentity> getDigitalIdentities() {
        return this.digitalIdentities;
    }

    public String getFilename() {
        return this.filename;
    }

    public ArrayList<String> getFilenames() {
        return this.filenames;
    }

    public String getNotificationObjectId() {
        return this.notificationObjectId;
    }

    public SADRequest getSadRequest() {
        return this.sadRequest;
    }

    public String getUsername() {
        return this.username;
    }

    @JsonProperty("challenge")
    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    @JsonProperty("digIdentList")
    public void setDigitalIdentities(ArrayList<DigitalIdentity> digitalIdentities) {
        this.digitalIdentities = digitalIdentities;
    }

    @JsonProperty("filename")
    public void setFilename(String filename) {
        this.filename = filename;
    }

    @JsonProperty("filenames")
    public void setFilenames(ArrayList<String> filenames) {
        this.filenames = filenames;
    }

    @JsonProperty("notificationObjectId")
    public void setNotificationObjectId(String notificationObjectId) {
        this.notificationObjectId = notificationObjectId;
    }

    @JsonProperty("sadRequest")
    public void setSadRequest(SADRequest sadRequest) {
        this.sadRequest = sadRequest;
    }

    @JsonProperty("username")
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This constructor never sets filenames, so an object built here returns null from
     * getFilenames until setFilenames is called.
     */
    public ActionData(String username, String filename, String notificationObjectId, ArrayList<DigitalIdentity> digitalIdentities, String challenge, SADRequest sadRequest) {
        this.username = username;
        this.filename = filename;
        this.notificationObjectId = notificationObjectId;
        this.digitalIdentities = digitalIdentities;
        this.challenge = challenge;
        this.sadRequest = sadRequest;
    }
}
