package app.auth.signing;

import android.app.Dialog;

import app.dialogs.callbacks.DialogDismissListener;

/**
 * Reports every dialog dismissal to the fragment as a negative result.
 */
public final class DialogDismissHandler implements DialogDismissListener {

    public final BaseFragment f;

    public DialogDismissHandler(BaseFragment f) {
        this.f = f;
    }

    @Override
    public void onDismiss(Dialog d) {
        // The dismissed dialog is passed along with the false flag.
        f.handleDialogResult(false, d);
    }
}
