/*
 * Empty class whose only member is a static SLF4J logger.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GetCsrData class
 *
 */
public class GetCsrData {
    private static final Logger logger = LoggerFactory.getLogger(GetCsrData.class);
}
