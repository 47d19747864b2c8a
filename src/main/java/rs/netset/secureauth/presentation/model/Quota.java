/*
 * Pairs a service type with a limit as a Gson-mapped record.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class Quota {
    @SerializedName("serviceType")
    private String serviceType;
    /**
     * The limit is a string, not a number, so a caller must parse it before comparing it with
     * usage; nothing here validates it.
     */
    @SerializedName("limit")
    private String limit;

    public Quota(String serviceType, String limit) {
        this.serviceType = serviceType;
        this.limit = limit;
    }

    public String getLimit() {
        return limit;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
