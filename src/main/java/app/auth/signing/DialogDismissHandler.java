/*
 * Reports a dismissed dialog to its owning fragment by calling setDialogVisible with false and
 * that dialog.
 */
package app.auth.signing;

import android.app.Dialog;

import app.dialogs.callbacks.DialogDismissListener;

public final class DialogDismissHandler implements DialogDismissListener {
    public final BaseFragment fragment;

    @Override
    public final void onDismiss(Dialog dialog) {
        // Unlike DialogCloseListener, this leaves the fragment's refreshEnabled flag unchanged.
        this.fragment.setDialogVisible(false, dialog);
    }

    public DialogDismissHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
