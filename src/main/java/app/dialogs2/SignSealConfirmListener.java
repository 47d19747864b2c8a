/*
 * Passes the notification and the digital identity id of the dialog's current selectedIdentity to
 * callback.onAuthorized on click; the selection is read at click time, so it must be non-null
 * then.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class SignSealConfirmListener implements View.OnClickListener {
    public final AuthorizeActionDialog dialog;
    public final Notification notification;

    public SignSealConfirmListener(AuthorizeActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.callback.onAuthorized(notification, dialog.selectedIdentity.getDigitalIdentityId());
    }
}
