/*
 * Shows a full-screen progress view. It inflates the layout and checks that the logo, progress bar
 * and two text views exist. It then puts the hosting activity into its non-root state: drawer
 * locked, back button shown, toolbar title and search hidden. The views are only checked, not
 * kept, so nothing here updates them later.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

/**
 * Displays a progress screen.
 */
public class ProgressFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_progress, container, false);
        // missingId is moved forward before each lookup, so a null result throws with the name of
        // the view that is missing.
        int missingId = R.id.imageViewProgressLogo;
        if ((ImageView) rootView.findViewById(R.id.imageViewProgressLogo) != null) {
            missingId = R.id.progressBar;
            if ((ProgressBar) rootView.findViewById(R.id.progressBar) != null) {
                RelativeLayout layout = (RelativeLayout) rootView;
                missingId = R.id.textViewProgressLoading;
                if ((TextView) rootView.findViewById(R.id.textViewProgressLoading) != null) {
                    missingId = R.id.textViewProgressTitle;
                    if ((TextView) rootView.findViewById(R.id.textViewProgressTitle) != null) {
                        // Not a top-level screen, unlike NotificationFragment, which sets this
                        // flag to true.
                        rootScreen = false;
                        
                        activity.lockDrawer();
                        
                        activity.showBackButton();
                        
                        activity.hideToolbarTitle();
                        
                        activity.hideSearch();
                        
                        return rootView;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
