package rs.netset.samapi.sam.interfaces;

import n.c.b;
import n.c.c_2;

/**
 * Holds only a logger and declares no fields or methods.
 */
public class GetSignerKeysData {
    
    private static final b logger = c_2.d(GetSignerKeysData.class);
    
}
