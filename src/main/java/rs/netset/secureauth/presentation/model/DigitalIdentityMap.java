package rs.netset.secureauth.presentation.model;

/** A digital identity's id and name, as the history filter lists them. */
public class DigitalIdentityMap {
    private int id;
    private String name;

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
}
