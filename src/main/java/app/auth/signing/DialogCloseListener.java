package app.auth.signing;

import android.app.Dialog;

import app.dialogs.callbacks.DialogDismissListener;

public final class DialogCloseListener implements DialogDismissListener {
    public final BaseFragment fragment;

    @Override
    public final void onDismiss(Dialog dialog) {
        this.fragment.setDialogVisible(false, dialog);
        // A closed request lets refreshes run again, as the dialogs' onStop does.
        this.fragment.refreshEnabled = true;
    }

    public DialogCloseListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
