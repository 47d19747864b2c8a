/*
 * Wraps a Payload under the JSON key data for Jackson, skipping unknown sibling keys; Notification
 * keeps one as its payloadObject.
 */
package rs.netset.secureauth.presentation.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayloadData {
    @JsonProperty("data")
    private Payload data;


    public PayloadData(Payload data) {
        this.data = data;
    }

    public PayloadData() {
    }

    public Payload getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(Payload data) {
        this.data = data;
    }
}
