/*
 * Holds one active package as mapped by Gson: a numeric id, a name, a type, a unique id, a state
 * string and a nested Resource, each under a JSON key equal to its field name. The setters store
 * values without checks.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class ActivePackage {

    /**
     * As a primitive int, a JSON object lacking "id" leaves this at 0, which cannot be told apart
     * from a real id of zero.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("uniqueId")
    private String uniqueId;

    @SerializedName("state")
    private String state;

    /**
     * A missing "resource" key leaves this null, so callers of getResource must handle null.
     */
    @SerializedName("resource")
    private Resource resource;

    public ActivePackage(int id, String name, String type, String uniqueId, String state, Resource resource) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.uniqueId = uniqueId;
        this.state = state;
        this.resource = resource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
