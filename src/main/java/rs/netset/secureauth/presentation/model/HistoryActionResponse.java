/*
 * Holds one history entry as a plain Gson-mapped record: a file name, a digital identity name, a
 * numeric date and a type string. Each is read and written through its own getter and setter, with
 * no checks and no derived values.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class HistoryActionResponse {
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("digitalIdentityName")
    private String digitalIdentityName;
    /**
     * Held as a long, unlike the string date in HistoryActionResponseNew; no unit is fixed here,
     * so callers on both sides must agree on it.
     */
    @SerializedName("date")
    private long date;
    @SerializedName("type")
    private String type;

    public HistoryActionResponse(String fileName, String digitalIdentityName, long date, String type) {
        this.fileName = fileName;
        this.digitalIdentityName = digitalIdentityName;
        this.date = date;
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public String getDigitalIdentityName() {
        return digitalIdentityName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDigitalIdentityName(String digitalIdentityName) {
        this.digitalIdentityName = digitalIdentityName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
