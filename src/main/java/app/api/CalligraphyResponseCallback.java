/*
 * Receives CalligraphyResponse results from RxJava streams and does nothing with them, through one
 * shared stateless instance.
 */
package app.api;

import io.reactivex.functions.Consumer;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public final class CalligraphyResponseCallback implements Consumer {
    public static final CalligraphyResponseCallback instance = new CalligraphyResponseCallback();

    // The response is received but not used.
    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException for any other type, while null passes it.
        CalligraphyResponse calligraphyResponse = (CalligraphyResponse) obj;

    }
}
