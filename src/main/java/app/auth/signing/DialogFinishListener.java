/*
 * On every dismissal, calls the fragment's setDialogVisible with false and the dialog that closed;
 * no other state is touched.
 */
package app.auth.signing;

import android.app.Dialog;

import app.dialogs.callbacks.DialogDismissListener;

public final class DialogFinishListener implements DialogDismissListener {
    public final BaseFragment fragment;

    @Override
    public final void onDismiss(Dialog dialog) {
        this.fragment.setDialogVisible(false, dialog);
    }

    public DialogFinishListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
