/*
 * Holds the NotificationFragment and the dialog it is attached to. DigitalIdentityObserver sets it
 * as that dialog's closeListener.
 */
package app.ui.main;

import app.ui.dialog.DigitalIdentityDialog;

public final class DialogActionListener implements DigitalIdentityDialog.Listener {
    public final NotificationFragment fragment;
    public final DigitalIdentityDialog dialog;

    public DialogActionListener(NotificationFragment fragment, DigitalIdentityDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
