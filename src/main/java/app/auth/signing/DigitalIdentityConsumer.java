/*
 * Publishes the one digital identity carried by a response as the view model's selected identity.
 */
package app.auth.signing;

import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.DigitalIdentityResponse;

public final class DigitalIdentityConsumer implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public DigitalIdentityConsumer(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        DigitalIdentityResponse response = (DigitalIdentityResponse) obj;
        DigitalIdentity digitalIdentity = response.getData().getDigitalIdentity();
        // LiveData.setValue must be called on the main thread, so the stream feeding this consumer
        // has to deliver there.
        viewModel.selectedIdentity.setValue(digitalIdentity);
    }
}
