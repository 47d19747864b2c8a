/*
 * Shows the account set-up success screen. It inflates and checks its views into an
 * ItemDetailBinding, fills a tappable portal-link text, puts the activity into its non-root state,
 * and attaches two click listeners, each given this fragment. On every resume it checks the
 * "is_pin_added" preference and, if that is set, asks the MainFragment passed in as callbacks to
 * show the scan screen.
 */
package app.ui.main;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.ItemDetailBinding;
import app.auth.callbacks.MarkerListener;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

/**
 * Shown when an account has been set up successfully.
 */
public class SuccessFragment extends BaseFragment {
    
    /**
     * Expected to be a MainFragment, since onResume and the click listeners cast it.
     */
    public final MarkerListener callbacks;
    /**
     * Built in onCreateView from the eight looked-up views. The text setup and click listeners
     * below go through it.
     */
    public ItemDetailBinding binding;
    
    public SuccessFragment(MarkerListener callbacks) {
        this.callbacks = callbacks;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_success, container, false);
        // missingId always names the view being looked up, so a null result throws with that
        // view's name.
        int missingId = R.id.buttonProceed;
        Button buttonProceed = (Button) rootView.findViewById(R.id.buttonProceed);
        if (buttonProceed != null) {
            missingId = R.id.congratulationsMessage;
            TextView congratulationsMessage = (TextView) rootView.findViewById(R.id.congratulationsMessage);
            if (congratulationsMessage != null) {
                missingId = R.id.imageViewLogo;
                ImageView imageViewLogo = (ImageView) rootView.findViewById(R.id.imageViewLogo);
                if (imageViewLogo != null) {
                    missingId = R.id.layoutProceed;
                    LinearLayout layoutProceed = (LinearLayout) rootView.findViewById(R.id.layoutProceed);
                    if (layoutProceed != null) {
                        missingId = R.id.portalLink;
                        TextView portalLink = (TextView) rootView.findViewById(R.id.portalLink);
                        if (portalLink != null) {
                            missingId = R.id.textViewAddPin;
                            TextView textViewAddPin = (TextView) rootView.findViewById(R.id.textViewAddPin);
                            if (textViewAddPin != null) {
                                missingId = R.id.textViewHint;
                                TextView textViewHint = (TextView) rootView.findViewById(R.id.textViewHint);
                                if (textViewHint != null) {
                                    missingId = R.id.textViewPinExplanation;
                                    TextView textViewPinExplanation = (TextView) rootView.findViewById(R.id.textViewPinExplanation);
                                    if (textViewPinExplanation != null) {
                                        binding = new ItemDetailBinding((RelativeLayout) rootView, buttonProceed,
                                                congratulationsMessage, imageViewLogo, layoutProceed, portalLink,
                                                textViewAddPin, textViewHint, textViewPinExplanation);
                                        
                                        String portalTitle = "https://my.portal.example/";
                                        // Keeps the first 25 characters. For this 26-character
                                        // constant that drops only the trailing slash; a constant
                                        // shorter than 25 characters would make substring throw.
                                        String portalTitleText = portalTitle.substring(0,25);
                                        
                                        // The trimmed text fills the account_setup_portal_link
                                        // format argument. The movement method set next is what
                                        // makes links in that text respond to taps.
                                        binding.titleText.setText(getString(R.string.account_setup_portal_link, portalTitleText));
                                        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                                        
                                        // Not a top-level screen, so the drawer is locked and the
                                        // toolbar title and search are hidden.
                                        rootScreen = false;
                                        
                                        activity.lockDrawer();
                                        
                                        activity.showBackButton();
                                        
                                        activity.hideToolbarTitle();
                                        
                                        activity.hideSearch();
                                        
                                        binding.actionButton.setOnClickListener(new ShowScanClickListener(this));
                                        
                                        binding.subtitleText.setOnClickListener(new OpenDialogClickListener(this));
                                        
                                        return rootView;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight lookups returned null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so once a PIN has been stored, coming back to this screen moves
        // straight on to the scan screen.
        if (getPreferences().readBoolean("is_pin_added")) {
            ((MainFragment) callbacks).showScanFragment(true);
        }
    }
    
}
