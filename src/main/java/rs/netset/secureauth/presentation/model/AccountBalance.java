/*
 * Holds one account balance record, with an identifier, a name, a description and four integer
 * quotas, mapped by Gson under @SerializedName keys that each match their field name. The
 * constructor fills every field at once, and the setters store any value as given without checks,
 * including null strings or negative quotas.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class AccountBalance {

    @SerializedName("accountBalanceUUID")
    private String accountBalanceUUID;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * The quotas are primitive ints, so JSON that lacks one of these keys leaves the field at 0
     * rather than null, and a missing quota cannot be told apart from a real zero.
     */
    @SerializedName("signatureQuota")
    private int signatureQuota;

    @SerializedName("digitalSealQuota")
    private int digitalSealQuota;

    @SerializedName("timestampQuota")
    private int timestampQuota;

    @SerializedName("verificationQuota")
    private int verificationQuota;

    /**
     * Arguments follow field order, with the four ints after the three strings, so swapping two
     * quota arguments still compiles and silently stores each count under the other name.
     */
    public AccountBalance(String accountBalanceUUID, String name, String description, int signatureQuota, int digitalSealQuota, int timestampQuota, int verificationQuota) {
        this.accountBalanceUUID = accountBalanceUUID;
        this.name = name;
        this.description = description;
        this.signatureQuota = signatureQuota;
        this.digitalSealQuota = digitalSealQuota;
        this.timestampQuota = timestampQuota;
        this.verificationQuota = verificationQuota;
    }

    public String getAccountBalanceUUID() {
        return accountBalanceUUID;
    }

    public void setAccountBalanceUUID(String accountBalanceUUID) {
        this.accountBalanceUUID = accountBalanceUUID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDigitalSealQuota() {
        return digitalSealQuota;
    }

    public void setDigitalSealQuota(int digitalSealQuota) {
        this.digitalSealQuota = digitalSealQuota;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSignatureQuota() {
        return signatureQuota;
    }

    public void setSignatureQuota(int signatureQuota) {
        this.signatureQuota = signatureQuota;
    }

    public int getTimestampQuota() {
        return timestampQuota;
    }

    public void setTimestampQuota(int timestampQuota) {
        this.timestampQuota = timestampQuota;
    }

    public int getVerificationQuota() {
        return verificationQuota;
    }

    public void setVerificationQuota(int verificationQuota) {
        this.verificationQuota = verificationQuota;
    }
}
