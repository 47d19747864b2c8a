/*
 * Empty class whose only member is a static SLF4J logger.
 */
package rs.netset.samapi.sam.interfaces.sap.keygen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The TriggerKeyData class
 *
 */
public class TriggerKeyData {
    private static final Logger logger = LoggerFactory.getLogger(TriggerKeyData.class);
}
