package rs.netset.samapi.sam.web.facade;

/**
 * Specifies REST request model constants
 *
 */
public interface RESTConstants {

    /**
     * Secret header key string constant
     */
    String SECRET_HEADER_KEY = "Secret";
}
