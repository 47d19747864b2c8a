/*
 * Describes one digital identity: numeric and UUID identifiers, a name and a type, an account
 * balance, shareable and deletable flags, user unique ids, subscriptions, an active package and a
 * state. Every field carries both a Gson @SerializedName and a Jackson @JsonProperty with the same
 * key, so the class maps the same JSON under either library. It appears, for instance, inside
 * ActionData's Jackson-read "digIdentList" and inside DataObject's Gson-read wrapper.
 */
package rs.netset.secureauth.presentation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Unknown keys are skipped on a Jackson read, so extra keys in the input do not make the read
 * fail, and Gson skips them by default as well.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DigitalIdentity {

    @SerializedName("digitalIdentityId")
    @JsonProperty("digitalIdentityId")
    private int digitalIdentityId;

    @SerializedName("digitalIdentityUUID")
    @JsonProperty("digitalIdentityUUID")
    private String digitalIdentityUUID;

    @SerializedName("digitalIdentityName")
    @JsonProperty("digitalIdentityName")
    private String digitalIdentityName;

    @SerializedName("digitalIdentityType")
    @JsonProperty("digitalIdentityType")
    private String digitalIdentityType;

    @SerializedName("accountBalance")
    @JsonProperty("accountBalance")
    private AccountBalance accountBalance;

    /**
     * The two flags are primitive booleans, so a missing key reads as false: an identity whose
     * JSON lacks "shareable" or "canBeDeleted" is treated as not shareable or not deletable.
     */
    @SerializedName("shareable")
    @JsonProperty("shareable")
    private boolean shareable;

    @SerializedName("canBeDeleted")
    @JsonProperty("canBeDeleted")
    private boolean canBeDeleted;

    /**
     * An absent key leaves this array null, and getUserUniqueIds returns this same array, so
     * writes into it by a caller change this object.
     */
    @SerializedName("userUniqueIds")
    @JsonProperty("userUniqueIds")
    private String[] userUniqueIds;

    @SerializedName("subscriptions")
    @JsonProperty("subscriptions")
    private ArrayList<Subscription> subscriptions;

    @SerializedName("activePackage")
    @JsonProperty("activePackage")
    private ActivePackage activePackage;

    @SerializedName("state")
    @JsonProperty("state")
    private String state;

    /**
     * Jackson uses this no-argument constructor and then calls the annotated setters, and without
     * it a Jackson read of this class fails.
     */
    public DigitalIdentity() {
    }

    /**
     * Several neighbouring arguments share a type, such as the three strings after the id and the
     * two booleans, so swapped arguments compile and silently store values in the wrong fields.
     */
    public DigitalIdentity(int digitalIdentityId, String digitalIdentityUUID, String digitalIdentityName, String digitalIdentityType, AccountBalance accountBalance, boolean shareable, boolean canBeDeleted, String[] userUniqueIds, ArrayList<Subscription> subscriptions, ActivePackage activePackage, String state) {
        this.digitalIdentityId = digitalIdentityId;
        this.digitalIdentityUUID = digitalIdentityUUID;
        this.digitalIdentityName = digitalIdentityName;
        this.digitalIdentityType = digitalIdentityType;
        this.accountBalance = accountBalance;
        this.shareable = shareable;
        this.canBeDeleted = canBeDeleted;
        this.userUniqueIds = userUniqueIds;
        this.subscriptions = subscriptions;
        this.activePackage = activePackage;
        this.state = state;
    }

    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    @JsonProperty("accountBalance")
    public void setAccountBalance(AccountBalance accountBalance) {
        this.accountBalance = accountBalance;
    }

    public ActivePackage getActivePackage() {
        return activePackage;
    }

    @JsonProperty("activePackage")
    public void setActivePackage(ActivePackage activePackage) {
        this.activePackage = activePackage;
    }

    public int getDigitalIdentityId() {
        return digitalIdentityId;
    }

    @JsonProperty("digitalIdentityId")
    public void setDigitalIdentityId(int digitalIdentityId) {
        this.digitalIdentityId = digitalIdentityId;
    }

    public String getDigitalIdentityType() {
        return digitalIdentityType;
    }

    @JsonProperty("digitalIdentityType")
    public void setDigitalIdentityType(String digitalIdentityType) {
        this.digitalIdentityType = digitalIdentityType;
    }

    public String getDigitalIdentityUUID() {
        return digitalIdentityUUID;
    }

    @JsonProperty("digitalIdentityUUID")
    public void setDigitalIdentityUUID(String digitalIdentityUUID) {
        this.digitalIdentityUUID = digitalIdentityUUID;
    }

    public String getDigitalIdentityName() {
        return digitalIdentityName;
    }

    @JsonProperty("digitalIdentityName")
    public void setDigitalIdentityName(String digitalIdentityName) {
        this.digitalIdentityName = digitalIdentityName;
    }

    public String getState() {
        return state;
    }

    @JsonProperty("state")
    public void setState(String state) {
        this.state = state;
    }

    public ArrayList<Subscription> getSubscriptions() {
        return subscriptions;
    }

    @JsonProperty("subscriptions")
    public void setSubscriptions(ArrayList<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public String[] getUserUniqueIds() {
        return userUniqueIds;
    }

    @JsonProperty("userUniqueIds")
    public void setUserUniqueIds(String[] userUniqueIds) {
        this.userUniqueIds = userUniqueIds;
    }

    /**
     * Jackson derives the property "canBeDeleted" from this is-prefixed getter, which matches the
     * field key, so writing the object produces the same key it reads.
     */
    public boolean isCanBeDeleted() {
        return canBeDeleted;
    }

    @JsonProperty("canBeDeleted")
    public void setCanBeDeleted(boolean canBeDeleted) {
        this.canBeDeleted = canBeDeleted;
    }

    public boolean isShareable() {
        return shareable;
    }

    @JsonProperty("shareable")
    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }
}
