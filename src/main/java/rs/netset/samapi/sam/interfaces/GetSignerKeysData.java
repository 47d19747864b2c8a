/*
 * Declares only a class logger and carries no data.
 */
package rs.netset.samapi.sam.interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetSignerKeysData {
    
    private static final Logger logger = LoggerFactory.getLogger(GetSignerKeysData.class);
    
}
