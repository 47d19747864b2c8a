package app.auth.signing;

import android.app.Dialog;

import app.dialogs.callbacks.DialogDismissListener;

/**
 * Callback for dialog dismissal.
 * Implements DialogDismissListener to handle dialog dismissal events.
 */
public final class DialogCallback implements DialogDismissListener {
    /**
     * Reference to the base fragment.
     */
    public final BaseFragment fragment;

    /**
     * Creates a new DialogCallback instance.
     *
     * @param fragment Reference to the base fragment
     */
    public DialogCallback(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a dialog is dismissed.
     *
     * @param dialog The dialog that was dismissed
     */
    @Override
    public final void onDismiss(final Dialog dialog) {
        this.fragment.setDialogVisible(false, dialog);
    }
}
