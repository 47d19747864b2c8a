package app.auth.callbacks;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

/**
 * Callback with two outcomes: an identity arrived, or the flow was cancelled.
 */
public interface DigitalIdentityCallback {
    void onIdentityReceived(DigitalIdentity digitalIdentity);

    void onCancel();
}
