/*
 * Orders DigitalIdentity objects by their state strings in String natural order, which is
 * case-sensitive, so Active sorts before Processing.Created.
 */
package app.ui.main.list;

import java.util.Comparator;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

public final class IdentityStateComparator implements Comparator {
    public static final IdentityStateComparator BY_STATE = new IdentityStateComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        DigitalIdentity di1 = (DigitalIdentity) obj;
        DigitalIdentity di2 = (DigitalIdentity) obj2;
        return di1.getState().compareTo(di2.getState());
    }
}
