/*
 * A mutable result of a time sync. success and message are set separately, and only success has a
 * getter.
 */
package rs.netset.secureauth.presentation.model;

/** Outcome of a time synchronisation. */
public class NtpResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
