package app.ui.main;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final OtpFragment viewModel;

    public RetryClickListener(OtpFragment viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * callbacks must be a MainFragment, or the cast throws.
     */
    @Override
    public final void onClick(View view) {
        ((MainFragment) this.viewModel.callbacks).authenticateRemote(true);
    }
}
