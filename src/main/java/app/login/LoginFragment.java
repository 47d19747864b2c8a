/*
 * Runs the PIN login screen: it binds seven required views and hides navigation. It then either
 * shows the controls at once with the last-try warning, or animates the logo and lets
 * LoginAnimationListener fade them in. Its fields are shared with the listeners it attaches, which
 * read binding, viewModel, pinVisible and fadeInAnimation. is_logged_in is stored as true while
 * the fragment is attached, and every resume after the first opens the keyboard.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.dialogs.WarningDialog;
import app.ui.binding.LoginBinding;

import rs.netset.secureauth.R;

public class LoginFragment extends BaseFragment {
    /**
     * Fetched in onCreateView after the binding exists; LoginClickListener calls verifyPin on it.
     */
    public LoginViewModel viewModel;
    /**
     * Null until onCreateView; every listener reaches the views through it.
     */
    public LoginBinding binding;
    /**
     * A 500 ms accelerating fade from transparent to opaque, built in onCreateView and started on
     * the PIN visibility toggle by LoginAnimationListener.
     */
    public AnimationSet fadeInAnimation;
    /**
     * Counts onResume() calls. Only calls after the first open the keyboard.
     */
    public int resumeCount = 0;
    /**
     * Tracks whether the PIN is shown as plain text; only PinVisibilityListener flips it.
     */
    public boolean pinVisible = false;
    /**
     * Cleared on every resume.
     */
    public boolean resumeFlag = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set to true here and back to false in onDetach().
        getPreferences().writeBoolean("is_logged_in", true);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Look up the views of the layout
        int missingId = R.id.buttonUnlock;
        // missingId always holds the ID being looked up, so the exception names the first of the
        // seven views the layout lacks.
        Button buttonUnlock = (Button) view.findViewById(R.id.buttonUnlock);
        if (buttonUnlock != null) {
            missingId = R.id.editTextPin;
            EditText editTextPin = (EditText) view.findViewById(R.id.editTextPin);
            if (editTextPin != null) {
                missingId = R.id.fingerprint;
                ImageView fingerprint = (ImageView) view.findViewById(R.id.fingerprint);
                if (fingerprint != null) {
                    missingId = R.id.imgViewPinVisibility;
                    ImageView pinVisibility = (ImageView) view.findViewById(R.id.imgViewPinVisibility);
                    if (pinVisibility != null) {
                        missingId = R.id.login_logo;
                        ImageView loginLogo = (ImageView) view.findViewById(R.id.login_logo);
                        if (loginLogo != null) {
                            missingId = R.id.textViewErrorMessage;
                            TextView errorMessage = (TextView) view.findViewById(R.id.textViewErrorMessage);
                            if (errorMessage != null) {
                                missingId = R.id.title;
                                TextView title = (TextView) view.findViewById(R.id.title);
                                if (title != null) {
                                    binding = new LoginBinding((RelativeLayout) view, buttonUnlock, editTextPin,
                                            fingerprint, pinVisibility, loginLogo, errorMessage, title);

                                    // Runs before the view model is fetched; it uses only the
                                    // hosting activity.
                                    setupViews();

                                    viewModel = Objects.requireNonNull(new ViewModelProvider(this).get(LoginViewModel.class));

                                    // Show fade-in animation of views
                                    AnimationSet set = new AnimationSet(true);
                                    Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
                                    fadeInAnimation.setDuration(500);
                                    fadeInAnimation.setInterpolator(new AccelerateInterpolator());
                                    fadeInAnimation.setStartOffset(0);
                                    set.addAnimation(fadeInAnimation);
                                    this.fadeInAnimation = set;

                                    // Check is there multiple login retries
                                    if (getPreferences().readBoolean("wrong_pins_warning")) {
                                        // Show the views right away together with the last try warning message
                                        binding.loginButton.setAlpha(1f);
                                        // In this branch no slide runs, and the title and
                                        // fingerprint button keep the state the layout gives them.
                                        binding.pinInput.setAlpha(1f);
                                        binding.pinVisibilityToggle.setVisibility(View.VISIBLE);
                                        showLastTryWarning();
                                    } else {
                                        // fade in views
                                        Animation slideUpAnimation = AnimationUtils.loadAnimation(
                                                requireContext(), R.anim.slide_up
                                        );
                                        binding.logo.startAnimation(
                                                slideUpAnimation
                                        );
                                        // LoginAnimationListener acts only when the slide ends: it
                                        // fades the controls in, then either shows the fingerprint
                                        // button or opens the keyboard.
                                        slideUpAnimation.setAnimationListener(
                                                new LoginAnimationListener(this)
                                        );
                                    }

                                    // All four listeners keep a reference to this fragment; the
                                    // unlock and visibility listeners share its lastClickTime
                                    // debounce.
                                    binding.fingerprintButton.setOnClickListener(
                                            new BiometricClickListener(this)
                                    );
                                    binding.pinVisibilityToggle.setOnClickListener(
                                            new PinVisibilityListener(this)
                                    );
                                    binding.loginButton.setOnClickListener(
                                            new LoginClickListener(this)
                                    );
                                    binding.pinInput.setOnEditorActionListener(
                                            new PinEditorActionListener(this)
                                    );

                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag set to true in onAttach().
        getPreferences().writeBoolean("is_logged_in", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeFlag = false;
        // resumeCount is 0 on the first resume, so the keyboard is skipped then; from the second
        // resume on, it is toggled 400 ms later.
        if (resumeCount++ > 0) {
            // new Handler() posts to the looper of the calling thread, here the main thread.
            new Handler().postDelayed(this::toggleKeyboard, 400L);
        }
    }

    /**
     * The login screen offers no way around the PIN: the drawer is locked and the toolbar shows no
     * navigation button.
     */
    public final void setupViews() {
        activity.hideNavigation();
    }

    /**
     * Method that shows warning dialog about last login practice
     */
    public final void showLastTryWarning() {
        // Called from onCreateView, and after each unlock attempt while wrong_pins_warning is
        // stored as true.
        new WarningDialog(requireContext(),
                getString(R.string.dialog_warning_title),
                getString(R.string.dialog_login_last_try)).show();
    }
}
