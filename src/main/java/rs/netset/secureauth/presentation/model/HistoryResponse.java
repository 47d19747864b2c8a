/*
 * Groups history entries into four Gson-mapped lists of HistoryActionResponse, one each for
 * signatures, seals, timestamps and verifications. Each list is kept as the reference passed in,
 * with no copy, merge or sort, and nothing here replaces a null list with an empty one, so readers
 * should check for null.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryResponse {
    @SerializedName("signatures")
    private ArrayList<HistoryActionResponse> signatures;
    @SerializedName("seals")
    private ArrayList<HistoryActionResponse> seals;
    @SerializedName("timestamps")
    private ArrayList<HistoryActionResponse> timestamps;
    @SerializedName("verifications")
    private ArrayList<HistoryActionResponse> verifications;

    /**
     * All four arguments share one type and bind by position, so passing seals where signatures
     * belongs compiles silently and files the entries under the wrong key.
     */
    public HistoryResponse(ArrayList<HistoryActionResponse> signatures, ArrayList<HistoryActionResponse> seals, ArrayList<HistoryActionResponse> timestamps, ArrayList<HistoryActionResponse> verifications) {
        this.signatures = signatures;
        this.seals = seals;
        this.timestamps = timestamps;
        this.verifications = verifications;
    }

    /**
     * Returns the stored list itself, so adding to it changes this response.
     */
    public ArrayList<HistoryActionResponse> getSeals() {
        return seals;
    }

    public ArrayList<HistoryActionResponse> getSignatures() {
        return signatures;
    }

    public ArrayList<HistoryActionResponse> getTimestamps() {
        return timestamps;
    }

    public ArrayList<HistoryActionResponse> getVerifications() {
        return verifications;
    }

    public void setSeals(ArrayList<HistoryActionResponse> seals) {
        this.seals = seals;
    }

    public void setSignatures(ArrayList<HistoryActionResponse> signatures) {
        this.signatures = signatures;
    }

    public void setTimestamps(ArrayList<HistoryActionResponse> timestamps) {
        this.timestamps = timestamps;
    }

    public void setVerifications(ArrayList<HistoryActionResponse> verifications) {
        this.verifications = verifications;
    }
}
