/*
 * Advances the counter-based code when its button is tapped. A tap less than 1000 ms after the
 * last accepted tap is dropped. Otherwise the next counter value is stored under "hotp_counter"
 * and the account's code is recomputed with the view model's server time.
 */
package app.ui.main;

import android.os.SystemClock;
import android.view.View;

public final class HotpClickListener implements View.OnClickListener {

    public final OtpFragment fragment;

    public HotpClickListener(OtpFragment otpFragment) {
        this.fragment = otpFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks that come less than a second after the previous one
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L) {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            // Stores counter plus one, so a counter of 5 writes 6; the account object's own
            // counter is not changed here.
            fragment.getPreferences().writeLong("hotp_counter", fragment.account.counter + 1L);
            fragment.account.refresh(fragment.viewModel.getServerTime());
        }
    }
}
