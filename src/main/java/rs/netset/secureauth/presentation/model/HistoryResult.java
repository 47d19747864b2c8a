/*
 * Pairs a list of HistoryActionResponseNew entries, read from the JSON key diHistory, with a
 * totalRows count.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryResult {

    @SerializedName("diHistory")
    private ArrayList<HistoryActionResponseNew> historyDIResponse;

    /**
     * Kept apart from the list: nothing here ties totalRows to the list's size, so the two can
     * differ and neither is derived from the other.
     */
    @SerializedName("totalRows")
    private int totalRows;


    public HistoryResult(ArrayList<HistoryActionResponseNew> historyDIResponse, int totalRows) {
        this.historyDIResponse = historyDIResponse;
        this.totalRows = totalRows;
    }


    public ArrayList<HistoryActionResponseNew> getHistoryDIResponse() {
        return historyDIResponse;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setHistoryDIResponse(ArrayList<HistoryActionResponseNew> historyDIResponse) {
        this.historyDIResponse = historyDIResponse;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
