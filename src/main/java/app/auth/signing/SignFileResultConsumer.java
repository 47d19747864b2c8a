package app.auth.signing;

import java.util.Objects;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * Consumer for file signing results.
 * Logs the result and publishes a response with code 0 on success and 1 otherwise.
 */
public final class SignFileResultConsumer implements io.reactivex.functions.Consumer {
    /**
     * Reference to the authentication view model.
     */
    public final AuthViewModel viewModel;

    /**
     * Creates a new SignFileResultConsumer instance.
     *
     * @param viewModel Reference to the authentication view model
     */
    public SignFileResultConsumer(final AuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Accepts a file signing result and processes it.
     *
     * @param object The file signing result
     */
    @Override
    public final void accept(final Object object) {
        final Boolean signed = (Boolean) object;
        Objects.requireNonNull(viewModel);
        if (signed) {
            viewModel.logAnalyticsEvent("sam_sign_file", "success");
            viewModel.certificateResult.setValue(new CalligraphyResponse(0, "Success", "", null));
        } else {
            viewModel.logAnalyticsEvent("sam_sign_file_false", "result is false");
            viewModel.certificateResult.setValue(new CalligraphyResponse(1, "Success", "", null));
        }
    }
}
