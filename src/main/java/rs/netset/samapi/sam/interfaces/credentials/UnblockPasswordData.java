package rs.netset.samapi.sam.interfaces.credentials;

import f.c.a.a.c0;
import f.c.a.a.e0;

/**
 * NSTUnblockPasswordData implements this and is named in the annotation above.
 */
@c0(@c0.a(value = NSTUnblockPasswordData.class))
@e0(use = e0.b.NAME, property = "type")
public interface UnblockPasswordData {

}
