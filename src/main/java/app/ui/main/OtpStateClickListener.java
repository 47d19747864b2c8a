/*
 * Leaves the OTP display. It clears is_otp_state in preferences, then has the owning MainFragment
 * return to INITIAL_STATE with an empty scanned text; the cast requires the fragment's callbacks
 * to be a MainFragment.
 */
package app.ui.main;

import android.view.View;

import rs.netset.secureauth.presentation.model.MainFragmentState;

public final class OtpStateClickListener implements View.OnClickListener {
    public final OtpFragment fragment;

    public OtpStateClickListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getPreferences().writeBoolean("is_otp_state", false);
        ((MainFragment) fragment.callbacks).handleScannedState(MainFragmentState.INITIAL_STATE, "");
    }
}
