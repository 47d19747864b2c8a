package rs.netset.samapi.sam.interfaces;

import f.c.a.a.c0;
import f.c.a.a.e0;

/**
 * NSTKeyRequest implements this and is named in the annotation above.
 */
@c0(@c0.a(value = NSTKeyRequest.class))
@e0(use = e0.b.NAME, property = "type")
public interface KeyRequest {
}
