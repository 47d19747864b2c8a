package app.history.dialogs;

import android.view.View;

import app.ui.history.HistoryFragment;

/**
 * Listener for the cancel click event in the HistoryFiltersDialog.
 * This class implements {@link View.OnClickListener}
 * and handles the cancel action when the user clicks the cancel button in the HistoryFiltersDialog.
 */
public final class CancelClickListener implements View.OnClickListener {

    /**
     * The owner's callback must be a HistoryFragmentCallbacks when cancel is clicked, or the cast
     * fails.
     */
    public final HistoryFiltersDialog owner;

    public CancelClickListener(HistoryFiltersDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment.HistoryFragmentCallbacks callback = (HistoryFragment.HistoryFragmentCallbacks) owner.callback;
        // Closes the dialog without touching the view model, so the previous filters stay in
        // effect.
        callback.dialog.dismiss();
        HistoryFragment fragment = callback.fragment;
        // Clears the fragment's showing flag for the same dialog instance that was just dismissed.
        fragment.setDialogVisible(false, callback.dialog);
    }
}
