/*
 * Handles the two buttons of the account reset confirmation dialog that MainFragment opens from
 * the drawer. Each button dismisses the dialog and tells the fragment it is no longer shown. The
 * first button warns and stops when the device is offline. When it is online and a user id is
 * stored, it shows progress and asks the server to reset that user. The reply is posted to the
 * view model's resetResult, which ResetAccountObserver watches, and errors go to
 * ResetErrorConsumer.
 */
package app.ui.main;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.auth.signing.AuthViewModel;
import app.ui.base.ResetErrorConsumer;
import app.dialogs.callback.DialogActionCallback;
import app.dialogs.ConfirmationDialog;
import app.api.auth.ConnectivityChecker;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public class ConfirmDialogListener implements DialogActionCallback {
    public final ConfirmationDialog dialog;
    public final MainFragment fragment;

    public ConfirmDialogListener(MainFragment fragment, ConfirmationDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFirstAction() {
        dialog.dismiss();
        fragment.setDialogVisible(false, dialog);
        // Offline: only a warning result is shown and nothing is sent.
        if (!ConnectivityChecker.isConnected(fragment.requireContext())) {
            ResultStatus warning = ResultStatus.WARNING;
            String message = fragment.getString(R.string.no_internet);
            Boolean notifier = false;
            fragment.showResult(warning, message, notifier);
        } else {
            AuthViewModel viewModel = fragment.viewModel;
            String uuid = viewModel.getPreferences().readString("uuid");
            // If no uuid is stored, no reset request is sent and no progress shown.
            if (!uuid.equals("NON_EXISTING_KEY")) {
                String message = fragment.getString(R.string.communicating_with_server);
                fragment.showProgress(message);
                // Network call on the io scheduler with its result handed over on the main thread;
                // the subscription is held in the view model's disposables.
                viewModel.disposables.add(viewModel.apiService.resetUser(uuid, viewModel.getBearerToken())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewModel.resetResult::setValue, new ResetErrorConsumer(viewModel)));
            }
        }
    }

    @Override
    public void onSecondAction() {
        // The second button cancels: the dialog closes and no request is made.
        dialog.dismiss();
        fragment.setDialogVisible(false, dialog);
    }
}
