/*
 * Replaces the view model's identity list with the identities from a response and republishes it.
 */
package app.auth.signing;

import rs.netset.secureauth.presentation.model.DigitalIdentitiesResponse;

public final class DigitalIdentitiesConsumer implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public DigitalIdentitiesConsumer(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        DigitalIdentitiesResponse response = (DigitalIdentitiesResponse) obj;
        // Cleared and refilled in place, so the LiveData receives the same list object each time
        // rather than a new one.
        viewModel.identityList.clear();
        viewModel.identityList.addAll(response.getData().getDigitalIdentities());
        viewModel.digitalIdentities.setValue(viewModel.identityList);
    }
}
