/*
 * Shows the settings screen: it inflates fragment_settings, binds three views, obtains a
 * SettingsViewModel and attaches SettingsPinClickListener to the security row. It keeps pinAdded
 * in step with the "is_pin_added" preference on creation and on each resume. The click listener
 * reads that field to decide whether a PIN must be confirmed first. The action bar is hidden on
 * pause and shown again on resume.
 */
package app.pin.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.ui.binding.SyncTimeBinding;

import rs.netset.secureauth.R;

public class SettingsFragment extends BaseFragment {
    public static final int defaultCode = 0;

    /**
     * Read by ConfirmPinClickListener to verify the entered PIN.
     */
    public SettingsViewModel viewModel;
    /**
     * Cached copy of the "is_pin_added" preference, read again on resume so that a change made on
     * another screen is seen when the user returns.
     */
    public boolean pinAdded;
    public SyncTimeBinding binding;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Look up the views; the id of the first missing one is reported.
        int missingId = R.id.description;
        final TextView description = (TextView) view.findViewById(R.id.description);
        if (description != null) {
            missingId = R.id.relative_security;
            final RelativeLayout securityLayout = (RelativeLayout) view.findViewById(R.id.relative_security);
            if (securityLayout != null) {
                missingId = R.id.title;
                final TextView title = (TextView) view.findViewById(R.id.title);
                if (title != null) {
                    this.binding = new SyncTimeBinding((ConstraintLayout) view, description, securityLayout, title);

                    // The view model is scoped to this fragment, so the same instance is returned
                    // for as long as the fragment lives.
                    this.viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

                    this.setToolbarTitle(R.string.menu_settings);

                    this.showBackButton();

                    this.pinAdded = this.getPreferences().readBoolean("is_pin_added");

                    // The host rebuilds its options menu with this screen's entries.
                    this.setHasOptionsMenu(true);

                    this.binding.relativeLayoutSyncTime.setOnClickListener(new SettingsPinClickListener(this));

                    return view;
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first absent view.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // Throws NullPointerException if there is no action bar.
        Objects.requireNonNull(this.activity.getSupportActionBar()).hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(this.activity.getSupportActionBar()).show();
        this.pinAdded = this.getPreferences().readBoolean("is_pin_added");
        super.onResume();
    }
}
