package app.ui.main;

public final class ErrorConsumer implements h.a.m.b {

    public final static ErrorConsumer INSTANCE;

    @Override
    public final void a(Object it) {
        Throwable throwable = (Throwable) it;
        throwable.printStackTrace();
        // Logs the failure, then posts null to the shared responses value in place of a response.
        OtpViewModel.calligraphyResponses.h(null);
    }

    static {
        ErrorConsumer something = new ErrorConsumer();
        INSTANCE = something;
    }
}
