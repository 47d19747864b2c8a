/*
 * Builds the security settings screen. It checks that each view in the layout exists, shows
 * whether a PIN is set, restores the biometrics switch, and connects the PIN rows and the switch
 * to their listeners. The PIN state comes from the "is_pin_added" preference, read when the view
 * is created and again on each resume. The listeners read and write the fragment's pinAdded,
 * lastClickTime and binding. The support action bar is shown while the screen is resumed and
 * hidden when it pauses.
 */
package app.settings.security;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.binding.SecurityBinding;

import rs.netset.secureauth.R;

public class SecurityFragment extends BaseFragment {
    public static final int INITIAL_STATE = 0;
    /**
     * Assigned in onCreateView only after all eleven view lookups succeed. The listeners use it,
     * for example to uncheck the biometrics switch.
     */
    public SecurityBinding binding;
    /**
     * Copy of "is_pin_added". It is re-read in onResume so ChangePinClickListener sees a PIN that was
     * set or removed on another screen.
     */
    public boolean pinAdded;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View inflate = layoutInflater.inflate(R.layout.fragment_security, viewGroup, false);
        // i is updated before each lookup, so the exception at the end names the first missing
        // view.
        int i = R.id.changePinDescription;
        TextView textView = (TextView) inflate.findViewById(R.id.changePinDescription);
        if (textView != null) {
            i = R.id.changePinTitle;
            TextView textView2 = (TextView) inflate.findViewById(R.id.changePinTitle);
            if (textView2 != null) {
                i = R.id.currentNoSecurity;
                TextView textView3 = (TextView) inflate.findViewById(R.id.currentNoSecurity);
                if (textView3 != null) {
                    i = R.id.currentPin;
                    TextView textView4 = (TextView) inflate.findViewById(R.id.currentPin);
                    if (textView4 != null) {
                        i = R.id.fingerprintDescription;
                        TextView textView5 = (TextView) inflate.findViewById(R.id.fingerprintDescription);
                        if (textView5 != null) {
                            i = R.id.fingerprintTitle;
                            TextView textView6 = (TextView) inflate.findViewById(R.id.fingerprintTitle);
                            if (textView6 != null) {
                                i = R.id.noSecurityDescription;
                                TextView textView7 = (TextView) inflate.findViewById(R.id.noSecurityDescription);
                                if (textView7 != null) {
                                    i = R.id.no_security_relative;
                                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.no_security_relative);
                                    if (relativeLayout != null) {
                                        i = R.id.noSecurityTitle;
                                        TextView textView8 = (TextView) inflate.findViewById(R.id.noSecurityTitle);
                                        if (textView8 != null) {
                                            i = R.id.pin_relative;
                                            RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.pin_relative);
                                            if (relativeLayout2 != null) {
                                                i = R.id.switchBiometrics;
                                                SwitchCompat switchCompat = (SwitchCompat) inflate.findViewById(R.id.switchBiometrics);
                                                if (switchCompat != null) {
                                                    this.binding = new SecurityBinding((ConstraintLayout) inflate, textView, textView2, textView3, textView4, textView5, textView6, textView7, relativeLayout, textView8, relativeLayout2, switchCompat);
                                                    setToolbarTitle(R.string.security_title);
                                                    setupToolbar();
                                                    // Read here to choose the labels and the switch
                                                    // default below.
                                                    this.pinAdded = getPreferences().readBoolean("is_pin_added");
                                                    // Without a PIN, the title offers to set one and the
                                                    // no-security label replaces the current-PIN label.
                                                    if (!this.pinAdded) {
                                                        this.binding.changePinTitle.setText(R.string.set_pin);
                                                        this.binding.currentNoSecurity.setVisibility(View.VISIBLE);
                                                        this.binding.currentPin.setVisibility(View.GONE);
                                                    } else {
                                                        this.binding.currentNoSecurity.setVisibility(View.GONE);
                                                        this.binding.currentPin.setVisibility(View.VISIBLE);
                                                    }
                                                    // Biometrics default to enabled whenever a PIN is set
                                                    SecurePreferences preferences = getPreferences();
                                                    // Read straight from shared preferences so a default
                                                    // can be given, which the one-argument getBoolean
                                                    // lacks. With no stored value, the switch is on
                                                    // exactly when a PIN exists.
                                                    this.binding.switchBiometrics.setChecked(preferences.context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE)
                                                            .getBoolean(preferences.transformKey("is_biometrics_checked"), this.pinAdded));
                                                    // The listener is attached after the initial
                                                    // setChecked. Otherwise restoring the stored state
                                                    // would fire BiometricsSwitchListener, which would
                                                    // write the preference back or show the no-PIN
                                                    // warning.
                                                    this.binding.switchBiometrics.setOnCheckedChangeListener(new BiometricsSwitchListener(this));
                                                    // The PIN row always opens ChangePinFragment,
                                                    // whether or not a PIN exists.
                                                    this.binding.pinRelative.setOnClickListener(new OpenScreenClickListener(this));
                                                    // The no-security row goes through
                                                    // ChangePinClickListener. With a PIN set it offers
                                                    // to turn the PIN off; without one it shows a
                                                    // warning.
                                                    this.binding.noSecurityRelative.setOnClickListener(new ChangePinClickListener(this));
                                                    // refreshEnabled is set before refreshNotifications(), the
                                                    // same order the dialogs use in onStop.
                                                    this.refreshEnabled = true;
                                                    refreshNotifications();
                                                    // Returns the inflated root, which is also the root
                                                    // layout of the binding.
                                                    return inflate;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Hides the action bar before the base class pauses. requireNonNull throws
     * NullPointerException if the activity has no support action bar.
     */
    @Override
    public void onPause() {
        ActionBar s = activity.getSupportActionBar();
        Objects.requireNonNull(s);
        s.hide();
        super.onPause();
    }

    /**
     * The reverse of onPause: the action bar is shown again before super.onResume, with the same
     * null check. pinAdded is refreshed here, but the labels set in onCreateView are not.
     */
    @Override
    public void onResume() {
        ActionBar s = activity.getSupportActionBar();
        Objects.requireNonNull(s);
        s.show();
        this.pinAdded = getPreferences().readBoolean("is_pin_added");
        super.onResume();
    }
}
