/*
 * Carries an alias, a data string and an int count as a Gson-mapped request body, each stored as
 * given through the constructor and setters.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class KmsAuthorizationRequest {

    @SerializedName("alias")
    private String alias;
    @SerializedName("data")
    private String data;
    /**
     * No range is applied; zero or a negative count is stored unchanged.
     */
    @SerializedName("count")
    private int count;

    public KmsAuthorizationRequest(String alias, String data, int count) {
        this.alias = alias;
        this.data = data;
        this.count = count;
    }

    public String getAlias() {
        return alias;
    }

    public int getCount() {
        return count;
    }

    public String getData() {
        return data;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(String data) {
        this.data = data;
    }
}
