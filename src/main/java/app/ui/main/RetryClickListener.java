/*
 * Retry button of OtpFragment: casts the fragment's callbacks to MainFragment and runs
 * authenticateRemote(true) again.
 */
package app.ui.main;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final OtpFragment fragment;

    public RetryClickListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainFragment) fragment.callbacks).authenticateRemote(true);
    }
}
