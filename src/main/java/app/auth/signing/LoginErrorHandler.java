/*
 * Error callback for login calls that logs the failure and turns it into LiveData values on
 * AuthViewModel.
 */
package app.auth.signing;

import java.util.Objects;

import retrofit2.HttpException;

import rs.netset.secureauth.presentation.model.BaseResponse;

public final class LoginErrorHandler implements io.reactivex.functions.Consumer {
    public final AuthViewModel viewModel;

    public LoginErrorHandler(AuthViewModel authViewModel) {
        this.viewModel = authViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        viewModel.logError("login_error", e.getLocalizedMessage());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
        }
        // String.valueOf turns a null message into "null", so the null checks never throw and a
        // missing message simply matches neither case.
        String localizedMessage = String.valueOf(e.getLocalizedMessage());
        Objects.requireNonNull(localizedMessage);
        // An expired JWT posts a 401 "Unauthorized" to baseResult and leaves authResult untouched.
        if (localizedMessage.contains("JWT expired")) {
            BaseResponse response = new BaseResponse(401, "Unauthorized");
            viewModel.baseResult.setValue(response);
        } else {
            e.printStackTrace();
            String message = String.valueOf(e.getMessage());
            Objects.requireNonNull(message);
            // A message equal to "closed" also posts a 401, with "User temporarily disabled";
            // every error in this branch then sets authResult to null.
            if (message.equals("closed")) {
                BaseResponse response = new BaseResponse(401, "User temporarily disabled");
                viewModel.baseResult.setValue(response);
            }
            viewModel.authResult.setValue(null);
        }
    }
}
