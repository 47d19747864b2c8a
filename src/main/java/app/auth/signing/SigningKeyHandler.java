/*
 * Reports the outcome of creating a signing key. A non-null KeyInfo2 logs a success event and
 * posts a code-0 Success response to the view model's auth-confirmed result.
 */
package app.auth.signing;

import rs.netset.samapi.data.KeyInfo2;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;

import io.reactivex.functions.Consumer;

public final class SigningKeyHandler implements Consumer<KeyInfo2> {

    public final AuthViewModel viewModel;

    public SigningKeyHandler(AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(KeyInfo2 result) {
        if (result != null) {
            viewModel.logAnalyticsEvent("sam_create_signing_key", "success");
            viewModel.authConfirmedResult.setValue(new CalligraphyResponse(0, "Success", "", null));
        } else {
            // A null key logs a separate event and posts null, which observers must treat as the
            // failure case.
            viewModel.logAnalyticsEvent("sam_create_signing_key_null", "returned null");
            viewModel.authConfirmedResult.setValue(null);
        }
    }
}
