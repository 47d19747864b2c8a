/*
 * Carries the filters of a history query as a Gson-mapped record, like HistoryRequest but keyed by
 * iamUserId and narrowed by a list of entity ids. Values are stored as given, with no range or
 * null checks.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryRequestNew {
    @SerializedName("iamUserId")
    private String iamUserId;
    @SerializedName("dateFrom")
    private long dateFrom;
    @SerializedName("dateTo")
    private long dateTo;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("maxResults")
    private int maxResults;
    /**
     * Stored by reference: the constructor and setEntityIds keep the caller's list, and
     * getEntityIds returns that same list, so later changes to it show up in this request.
     */
    @SerializedName("entityIds")
    private ArrayList<Integer> entityIds;


    /**
     * entityIds comes first in the parameter list but is assigned last, and the order differs from
     * HistoryRequest's constructor, so calls cannot be copied across unchanged.
     */
    public HistoryRequestNew(ArrayList<Integer> entityIds, String iamUserId, long dateFrom, long dateTo, String fileName, int maxResults) {
        this.iamUserId = iamUserId;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.fileName = fileName;
        this.maxResults = maxResults;
        this.entityIds = entityIds;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public ArrayList<Integer> getEntityIds() {
        return entityIds;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIamUserId() {
        return iamUserId;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setDateFrom(long dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(long dateTo) {
        this.dateTo = dateTo;
    }

    public void setEntityIds(ArrayList<Integer> entityIds) {
        this.entityIds = entityIds;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIamUserId(String iamUserId) {
        this.iamUserId = iamUserId;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}
