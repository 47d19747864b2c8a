/*
 * Starts a biometric prompt from the login screen's fingerprint button, with dialog texts from
 * resources and a BiometricAuthCallback bound to the login fragment. A new prompt and callback are
 * built on each click. Nothing appears when the device reports biometrics as unavailable.
 */
package app.login;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import rs.netset.secureauth.R;

public final class BiometricClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginFragment loginFragment = this.fragment;

        Context context = loginFragment.getContext();
        // requireNonNull throws if the fragment is no longer attached to a context.
        Objects.requireNonNull(context);
        // The callback runs on the main thread.
        Executor executor = ContextCompat.getMainExecutor(context);
        FragmentActivity activity = loginFragment.getActivity();
        Objects.requireNonNull(activity);

        BiometricAuthCallback authenticationCallback = new BiometricAuthCallback(loginFragment);

        String title = loginFragment.getString(R.string.biometrics_dialog_title);
        String subtitle = loginFragment.getString(R.string.biometrics_dialog_subtitle);
        String negativeButtonText = loginFragment.getString(R.string.biometrics_dialog_negative_button);

        // build() throws before anything is shown when the title or the negative button text is
        // empty.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(negativeButtonText)
                .build();
        // Nothing is shown when authentication is not available
        int status = BiometricManager.from(context).canAuthenticate();
        // The prompt info is built before this check, so empty dialog texts throw even on a device
        // without usable biometrics; any status other than success is only logged.
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. canAuthenticate() returned " + status);
            return;
        }
        // The prompt is tied to the activity and delivers its result to the callback through the
        // main executor.
        new BiometricPrompt(activity, executor, authenticationCallback).authenticate(promptInfo);
    }

    public BiometricClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
