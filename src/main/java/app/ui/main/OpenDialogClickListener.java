/*
 * Opens the options dialog from the success screen. The success fragment's callbacks must be a
 * MainFragment; it becomes the dialog's listener and shows the dialog. A null value fails at
 * requireNonNull, and any other type fails the cast.
 */
package app.ui.main;

import android.view.View;

import java.util.Objects;

import app.ui.dialog.OptionsDialog;

public final class OpenDialogClickListener implements View.OnClickListener {

    public final SuccessFragment fragment;

    public OpenDialogClickListener(SuccessFragment successFragment) {
        this.fragment = successFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment callbacks = (MainFragment) fragment.callbacks;
        Objects.requireNonNull(callbacks);
        OptionsDialog dialog = new OptionsDialog();
        dialog.listener = callbacks;
        callbacks.showDialog(dialog);
    }
}
