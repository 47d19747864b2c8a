/*
 * Keeps the OTP screen of an OtpFragment current by reposting itself every second on that
 * fragment's handler. Each tick refreshes the fragment's account against the view model's server
 * time. It then writes the code and label, and shows either the countdown circle (TOTP and STEAM
 * types) or the next-code button (other types).
 */
package app.ui.main;

import android.view.View;

import app.otp.OtpAccount;

/**
 * Adjusts code and counter after each second. No adjustments are needed if no account is to be presented.
 */
public class CodeRefreshTask implements Runnable {
    public final OtpFragment owner;
    
    public CodeRefreshTask(OtpFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        OtpFragment owner = this.owner;
        // The UI work is skipped while the fragment is being removed, is detached or has no
        // account. The repost at the end still runs, so the loop keeps going.
        if (!owner.isRemoving() && owner.account != null && owner.isAdded()) {
            long period = owner.account.period;
            long time = owner.viewModel.getServerTime() / 1000L;
            // Seconds left in the current period. Server time arrives in milliseconds, so a period
            // of 30 at 95 s gives 30 - (95 % 30) = 25.
            long timeRemaining = period - (time % owner.account.period);
            
            int currentTime = (int) timeRemaining;
            
            // Generate code
            if (owner.account.type == OtpAccount.Type.TOTP || owner.account.type == OtpAccount.Type.STEAM) {
                owner.account.refresh(owner.viewModel.getServerTime());
                owner.binding.codeText.setText(owner.account.code);
                owner.binding.codeLabel.setText(owner.account.label);
                owner.binding.circleView.setText(String.valueOf(currentTime));
                // The circle holds elapsed seconds. With 25 left of a 30 s period its value is 5
                // and its text is 25.
                owner.binding.circleView.setValue(owner.account.period - currentTime);
                owner.binding.circleView.setVisibility(View.VISIBLE);
                owner.binding.nextCodeButton.setVisibility(View.INVISIBLE);
            } else {
                owner.binding.circleView.setVisibility(View.INVISIBLE);
                owner.binding.nextCodeButton.setVisibility(View.VISIBLE);
                // The counter is reloaded from the "hotp_counter" preference on every tick, so a
                // value stored there elsewhere shows up within a second.
                owner.account.counter = owner.getPreferences().readLong("hotp_counter");
                owner.account.refresh(owner.viewModel.getServerTime());
                owner.binding.codeText.setText(owner.account.code);
                owner.binding.codeLabel.setText(owner.account.label);
            }
        }
        // Runs on every tick whether or not the guard above passed, so nothing in this method ends
        // the loop.
        this.owner.handler.postDelayed(this, 1000L);
    }
}
