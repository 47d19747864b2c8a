/*
 * Holds a list of DigitalIdentity objects with no serialization annotations. getDigitalIdentities
 * returns the stored list itself, so changes a caller makes to it also change this holder.
 */
package rs.netset.secureauth.presentation.model;

import java.util.ArrayList;

public class DigitalIdentities {

    private ArrayList<DigitalIdentity> digitalIdentities;

    public DigitalIdentities(ArrayList<DigitalIdentity> digitalIdentities) {
        this.digitalIdentities = digitalIdentities;
    }

    public ArrayList<DigitalIdentity> getDigitalIdentities() {
        return digitalIdentities;
    }

    public void setDigitalIdentities(ArrayList<DigitalIdentity> digitalIdentities) {
        this.digitalIdentities = digitalIdentities;
    }
}
