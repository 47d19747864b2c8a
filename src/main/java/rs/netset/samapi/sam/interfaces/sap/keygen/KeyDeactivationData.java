/*
 * Empty class with no fields or methods beyond its static SLF4J logger.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The KeyDeactivationData class
 *
 */
public class KeyDeactivationData {
    private static final Logger logger = LoggerFactory.getLogger(KeyDeactivationData.class);
}
