/*
 * Shared error handler for the push token update request sent in AuthObserver. It prints the stack
 * trace and posts null to OtpViewModel.calligraphyResponses, so that observer receives a null
 * response.
 */
package app.ui.main;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    /**
     * Single shared instance, created in the static initializer; the class holds no state.
     */
    public final static ErrorConsumer INSTANCE;

    @Override
    public final void accept(Object it) {
        Throwable throwable = (Throwable) it;
        throwable.printStackTrace();
        OtpViewModel.calligraphyResponses.setValue(null);
    }

    static {
        ErrorConsumer something = new ErrorConsumer();
        INSTANCE = something;
    }
}
