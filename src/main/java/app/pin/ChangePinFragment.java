/*
 * Fragment screen with three PIN fields, a show/hide toggle for each and one action button.
 * onCreateView binds every view, sets up the toolbar and view model, and attaches
 * ChangePinClickListener plus one visibility listener per field. Those listeners read and write
 * this fragment's public fields directly. onPause and onResume hide and show the activity's action
 * bar, so the bar is visible only while this screen is resumed.
 */
package app.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.ui.binding.ChangePinBinding;
import app.util.callback.Callback;

import rs.netset.secureauth.R;

/**
 * Adds a PIN when none exists and changes it otherwise. is_pin_added decides which mode applies;
 * it is read on view creation and again in onResume.
 */
public class ChangePinFragment extends BaseFragment {

    /**
     * Scoped to this fragment by ViewModelProvider; the change listener uses it to verify the
     * current PIN and to store the new one.
     */
    public ChangePinViewModel viewModel;
    /**
     * Read by ChangePinClickListener: when true, a failed current-PIN check stops the change; when
     * false, that check is not enforced.
     */
    public boolean isPinAdded;
    /**
     * Holds every view found in onCreateView; the listeners reach the fields and the error text
     * through it.
     */
    public ChangePinBinding binding;
    /**
     * When non-null, a successful change shows no result dialog; when null, a success dialog is
     * shown.
     */
    public Callback listener;
    /**
     * false means the next click on that field's toggle reveals the text; each toggle flips only
     * its own flag.
     */
    public boolean currentPinVisible = false;
    public boolean newPinVisible = false;
    public boolean confirmPinVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_change_pin, container, false);
        // missingId follows the lookup in progress, so the NullPointerException below names the
        // first view the layout lacks, for example textViewError if only that view is absent.
        int missingId = R.id.buttonChange;
        Button changeButton = (Button) layout.findViewById(R.id.buttonChange);
        if (changeButton != null) {
            missingId = R.id.editTextCurrentPin;
            EditText currentPinText = (EditText) layout.findViewById(R.id.editTextCurrentPin);
            if (currentPinText != null) {
                missingId = R.id.editTextPinConfirmation;
                EditText confirmationPinText = (EditText) layout.findViewById(R.id.editTextPinConfirmation);
                if (confirmationPinText != null) {
                    missingId = R.id.editTextPinNew;
                    EditText newPinText = (EditText) layout.findViewById(R.id.editTextPinNew);
                    if (newPinText != null) {
                        missingId = R.id.imgViewConfirmPinVisibility;
                        ImageView confirmPinVisibility = (ImageView) layout.findViewById(R.id.imgViewConfirmPinVisibility);
                        if (confirmPinVisibility != null) {
                            missingId = R.id.imgViewCurrentPinVisibility;
                            ImageView currentPinVisibility = (ImageView) layout.findViewById(R.id.imgViewCurrentPinVisibility);
                            if (currentPinVisibility != null) {
                                missingId = R.id.imgViewNewPinVisibility;
                                ImageView newPinVisibility = (ImageView) layout.findViewById(R.id.imgViewNewPinVisibility);
                                if (newPinVisibility != null) {
                                    missingId = R.id.textViewChangePin;
                                    TextView changePinTitle = (TextView) layout.findViewById(R.id.textViewChangePin);
                                    if (changePinTitle != null) {
                                        missingId = R.id.textViewError;
                                        TextView errorText = (TextView) layout.findViewById(R.id.textViewError);
                                        if (errorText != null) {
                                            missingId = R.id.textViewPinRules;
                                            TextView pinRulesText = (TextView) layout.findViewById(R.id.textViewPinRules);
                                            if (pinRulesText != null) {
                                                // The layout root must be a ScrollView for this cast
                                                // to succeed.
                                                binding = new ChangePinBinding((ScrollView) layout, changeButton,
                                                        currentPinText, confirmationPinText, newPinText,
                                                        confirmPinVisibility, currentPinVisibility, newPinVisibility,
                                                        changePinTitle, errorText, pinRulesText);

                                                setToolbarTitle(R.string.change_pin_title);
                                                setupToolbar();

                                                viewModel = new ViewModelProvider(this).get(ChangePinViewModel.class);

                                                isPinAdded = getPreferences().readBoolean("is_pin_added");

                                                // Add mode: the current PIN field and its toggle
                                                // become INVISIBLE, which keeps their space in the
                                                // layout, and the button and heading switch to the
                                                // add-PIN texts.
                                                if (!isPinAdded) {
                                                    binding.editTextCurrentPin.setVisibility(View.INVISIBLE);
                                                    binding.imgViewCurrentPinVisibility.setVisibility(View.INVISIBLE);
                                                    binding.buttonChange.setText(getString(R.string.add_pin));
                                                    binding.textViewChangePin.setText(getString(R.string.add_pin_protection_title));
                                                }

                                                // All four listeners share the inherited
                                                // lastClickTime, so a click on any of them blocks
                                                // the others for a second.
                                                binding.buttonChange.setOnClickListener(new ChangePinClickListener(this));

                                                binding.imgViewCurrentPinVisibility.setOnClickListener(new CurrentPinVisibilityListener(this));

                                                binding.imgViewNewPinVisibility.setOnClickListener(new NewPinVisibilityListener(this));

                                                binding.imgViewConfirmPinVisibility.setOnClickListener(new ConfirmPinVisibilityListener(this));

                                                return layout;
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
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // requireNonNull throws if the activity has no support action bar; the bar is hidden when
        // leaving this screen.
        Objects.requireNonNull(activity.getSupportActionBar()).hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(activity.getSupportActionBar()).show();
        // Only the flag is refreshed here; the field visibility and texts chosen in onCreateView
        // stay as they were.
        isPinAdded = getPreferences().readBoolean("is_pin_added");
        super.onResume();
    }
}
