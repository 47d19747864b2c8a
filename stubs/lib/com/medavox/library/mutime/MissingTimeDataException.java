// Stand-in for com.medavox.library.mutime.MissingTimeDataException (the MuTime library is not
// served here). Thrown by MuTime.now() while no synced time is available.
package com.medavox.library.mutime;

public class MissingTimeDataException extends Exception {
    public MissingTimeDataException(String message) {
        super(message);
    }
}
