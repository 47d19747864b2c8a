/*
 * Gson fills quotas from the JSON key of the same name, and getQuotas returns null when that key
 * is absent.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** What an identity's active package grants. */
public class Resource {
    @SerializedName("quotas")
    private ArrayList<Quota> quotas;

    public ArrayList<Quota> getQuotas() {
        return quotas;
    }
}
