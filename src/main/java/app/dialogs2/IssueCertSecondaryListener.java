/*
 * Passes the captured notification to the IssueCertDialog's actionListener.onStatusChanged on a
 * buttonConfirm click; actionListener is read then and must be set beforehand.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class IssueCertSecondaryListener implements View.OnClickListener {
    public final IssueCertDialog dialog;
    public final Notification notification;

    public IssueCertSecondaryListener(IssueCertDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.actionListener.onStatusChanged(notification);
    }
}
