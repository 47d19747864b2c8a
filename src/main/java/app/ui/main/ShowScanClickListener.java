package app.ui.main;

import android.view.View;

/**
 * Click handler on the success screen. It casts that screen's callbacks to MainFragment and opens
 * the notification screen with clicked set to true.
 */
public final class ShowScanClickListener implements View.OnClickListener {

    public final SuccessFragment fragment;

    public ShowScanClickListener(SuccessFragment successFragment) {
        this.fragment = successFragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainFragment) fragment.callbacks).showScanFragment(true);
    }
}
