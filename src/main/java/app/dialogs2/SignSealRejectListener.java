/*
 * Reports through the same callback.onAuthorized as the confirm listener but with id -1, so the
 * callback tells the two apart only by that id, not by a separate method.
 */
package app.dialogs2;

import android.view.View;

import rs.netset.secureauth.presentation.model.Notification;

public final class SignSealRejectListener implements View.OnClickListener {
    public final AuthorizeActionDialog dialog;
    public final Notification notification;

    public SignSealRejectListener(AuthorizeActionDialog dialog, Notification notification) {
        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public final void onClick(final View view) {
        // -1: no digital identity chosen
        this.dialog.callback.onAuthorized(notification, -1);
    }
}
