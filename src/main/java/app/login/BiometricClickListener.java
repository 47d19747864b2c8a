package app.login;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import d.d.p_2;
import d.d.t;
import d.d.u;
import d.d.w;
import d.i.c.a;
import d.m.b.r;
import d.p.y;

import java.util.Objects;
import java.util.concurrent.Executor;

import rs.netset.secureauth.R;

/**
 * Shows the biometric prompt when the fingerprint button is tapped. A prompt fragment already
 * present under its tag is reused instead of adding another.
 */
public final class BiometricClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginFragment loginFragment = this.fragment;

        Context context = loginFragment.o();
        Objects.requireNonNull(context);
        Object ignored = a.a;
        int sdkInt = Build.VERSION.SDK_INT;
        Executor executor;
        // API 28 and above provide Context.getMainExecutor(). Older versions wrap a Handler on the
        // main looper, so the callback runs on the main thread either way.
        if (sdkInt >= 28) {
            executor = context.getMainExecutor();
        } else {
            executor = new a.a_2(new Handler(context.getMainLooper()));
        }
        d.m.b.e_2 activity = loginFragment.l();
        Objects.requireNonNull(activity);

        BiometricAuthCallback authenticationCallback = new BiometricAuthCallback(loginFragment);

        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        r fragmentManager = activity.n();
        u viewModel = new y(activity).a(u.class);
        if (viewModel != null) {
            viewModel.c = executor;
            viewModel.d_4 = authenticationCallback;
        }
        String title = loginFragment.C(R.string.biometrics_dialog_title);
        String subtitle = loginFragment.C(R.string.biometrics_dialog_subtitle);
        String negativeButtonText = loginFragment.C(R.string.biometrics_dialog_negative_button);

        // These checks throw before anything is shown: an empty title, an unsupported
        // authenticator value, or an empty negative button text.
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!d.b.a.f(0)) {
            throw new IllegalArgumentException(
                    "Authenticator combination is unsupported on API " +
                            sdkInt + ": " +
                            String.valueOf(0)
            );
        }
        if (TextUtils.isEmpty(negativeButtonText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        // An empty negative text has already thrown above, so this is always false here.
        boolean confirmationRequired = TextUtils.isEmpty(negativeButtonText);
        int authenticators = 0;
        t promptInfo = new t(title, subtitle, null, negativeButtonText, false, confirmationRequired, authenticators);
        // Nothing is shown without a fragment manager, or once instance state has been saved,
        // because a transaction can no longer be committed then.
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            return;
        }
        if (fragmentManager.S()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            return;
        }
        d.d.e_2 prev = (d.d.e_2) fragmentManager.G("androidx.biometric.BiometricFragment");
        // A new prompt fragment is added and committed right away so it is attached before it is
        // configured below.
        if (prev == null) {
            prev = new d.d.e_2();
            d.m.b.a transaction = new d.m.b.a(fragmentManager);
            transaction.f(0, prev, "androidx.biometric.BiometricFragment", 1);
            transaction.d();
            fragmentManager.B(true);
            fragmentManager.I();
        }
        d.d.e_2 e2 = prev;
        d.m.b.e_2 activity2 = e2.l();
        // The prompt needs its fragment attached to an activity, so it stops here when there is
        // none.
        if (activity2 == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }
        e2.Z2.e = promptInfo;
        e2.Z2.f = null;
        if (e2.J0()) {
            e2.Z2.j = e2.C(R.string.confirm_device_credential_password);
        } else {
            e2.Z2.j = null;
        }
        if (e2.J0()) {
            p_2 biometricManager = new p_2(new p_2.a(activity2));
            int status = 0;
            // Below API 30 the check depends on the version: 29 calls the platform
            // canAuthenticate(), while 28 and older use other helpers. API 30 and above pass 255
            // to canAuthenticate(int).
            if (sdkInt < 30) {
                if (!d.b.a.f(255)) {
                    status = -2;
                } else if (w.a(((p_2.a) biometricManager.a).a) != null) {
                    if (d.b.a.c(255)) {
                        KeyguardManager manager = w.a(((p_2.a) biometricManager.a).a);
                        // A device without a secure lock screen gets a nonzero status here.
                        if (manager == null || !manager.isDeviceSecure()) {
                            status = 11;
                        }
                    } else if (sdkInt == 29) {
                        BiometricManager platformManager = biometricManager.b;
                        if (platformManager == null) {
                            Log.e("BiometricManager",
                                    "Failure in canAuthenticate(). BiometricManager was null.");
                            status = 1;
                        } else {
                            status = platformManager.canAuthenticate();
                        }
                    } else if (sdkInt != 28) {
                        status = biometricManager.a();
                    } else if (w.b(((p_2.a) biometricManager.a).a)) {
                        status = biometricManager.b();
                    } else {
                        status = 12;
                    }
                } else {
                    status = 12;
                }
            } else {
                BiometricManager platformManager = biometricManager.b;
                if (platformManager != null) {
                    status = platformManager.canAuthenticate(255);
                } else {
                    Log.e("BiometricManager", "Failure in canAuthenticate(). BiometricManager was null.");
                    status = 1;
                }
            }
            // Fall back immediately when authentication is not available
            if (status != 0) {
                e2.Z2.m = true;
                e2.L0();
                return;
            }
        }
        // Depending on a flag in the prompt state, the prompt starts after a 600 ms delay or at
        // once.
        if (e2.Z2.o) {
            e2.Y2.postDelayed(new d.d.e_2.c_2(e2), 600L);
        } else {
            e2.P0();
        }
    }

    public BiometricClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
