/*
 * Forwards a response about a chosen digital identity to the view model's identity result, first
 * adjusting its code from the request the handler was built with.
 */
package app.auth.signing;

import io.reactivex.functions.Consumer;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ChosenDigitalIdentityRequest;

public final class IdentityChosenHandler implements Consumer<CalligraphyResponse> {

    public final AuthViewModel viewModel;
    public final ChosenDigitalIdentityRequest request;

    public IdentityChosenHandler(AuthViewModel viewModel, ChosenDigitalIdentityRequest request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void accept(CalligraphyResponse result) {
        // An identity id of -1 overwrites whatever code arrived with 1; the response object is
        // changed in place before it is posted.
        if (request.getDigitalIdentityId() == -1) {
            result.setCode(1);
        }
        viewModel.identityResult.setValue(result);
    }

}
