package app.history.dialogs;

import android.view.View;

/**
 * Listener to dismiss the DigitalIdentityFilterDialog.
 * This class implements {@link View.OnClickListener},
 * and is used to dismiss the DigitalIdentityFilterDialog when the close button is clicked.
 */
public final class DismissClickListener implements View.OnClickListener {

    /**
     * The dialog this listener closes; it is fixed at construction.
     */
    public final DigitalIdentityFilterDialog dialog;

    public DismissClickListener(DigitalIdentityFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only dismisses the dialog and sets no other state, so any pending filter choice is
        // dropped.
        dialog.dismiss();
    }
}
