/*
 * Carries the filters of a history query as a Gson-mapped record: a user id, a from bound and a to
 * bound as longs, a file name and a result cap. Fields are stored as given; the class does not
 * check that dateFrom is at most dateTo or that maxResults is positive.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class HistoryRequest {
    @SerializedName("userId")
    private String userId;
    @SerializedName("dateFrom")
    private long dateFrom;
    @SerializedName("dateTo")
    private long dateTo;
    @SerializedName("fileName")
    private String fileName;
    /**
     * A plain int with no bound applied here; zero or a negative value is stored unchanged.
     */
    @SerializedName("maxResults")
    private int maxResults;

    public HistoryRequest(String userId, long dateFrom, long dateTo, String fileName, int maxResults) {
        this.userId = userId;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.fileName = fileName;
        this.maxResults = maxResults;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public String getFileName() {
        return fileName;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getUserId() {
        return userId;
    }

    public void setDateFrom(long dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(long dateTo) {
        this.dateTo = dateTo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
