/*
 * Shows the code of one OTP account. onCreate creates the view model, which onCreateView then uses
 * to restore the last saved account and size the countdown circle to that account's period.
 * onCreateView then starts a CodeRefreshTask on a main-thread Handler that refreshes the screen
 * every second. Scanner results arriving in onActivityResult are checked by parsing them as an
 * OtpAccount and are then handed to the MainFragment passed in as callbacks.
 */
package app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.OtpBinding;
import app.otp.OtpAccount;
import app.auth.callbacks.MarkerListener;
import app.auth.signing.BaseFragment;

import at.grabner.circleprogress.CircleProgressView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.MainFragmentState;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Shows otp code for the selected account.
 */
public class OtpFragment extends BaseFragment {
    // Account which is currently used to generate code
    public OtpAccount account;
    
    // Handler that will adjust code timer and countdown
    public Handler handler;
    
    /**
     * onActivityResult casts this to MainFragment, so it is expected to be one.
     */
    public final MarkerListener callbacks;
    
    public OtpBinding binding;
    
    /**
     * Set in onCreate. onCreateView and updateAccount depend on it already being there.
     */
    public OtpViewModel viewModel;
    
    public OtpFragment(MarkerListener callbacks) {
        this.callbacks = callbacks;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_otp, container, false);
        // missingId always names the view being looked up, so a null result throws with that
        // view's name.
        int missingId = R.id.buttonConfirmAccountCreate;
        Button buttonConfirmAccountCreate = (Button) rootView.findViewById(R.id.buttonConfirmAccountCreate);
        if (buttonConfirmAccountCreate != null) {
            missingId = R.id.buttonGenerateNextCode;
            Button buttonGenerateNextCode = (Button) rootView.findViewById(R.id.buttonGenerateNextCode);
            if (buttonGenerateNextCode != null) {
                missingId = R.id.circleView;
                CircleProgressView circleView = (CircleProgressView) rootView.findViewById(R.id.circleView);
                if (circleView != null) {
                    missingId = R.id.linearLayoutCounter;
                    LinearLayout linearLayoutCounter = (LinearLayout) rootView.findViewById(R.id.linearLayoutCounter);
                    if (linearLayoutCounter != null) {
                        missingId = R.id.textViewCode;
                        TextView textViewCode = (TextView) rootView.findViewById(R.id.textViewCode);
                        if (textViewCode != null) {
                            missingId = R.id.textViewCodeLabel;
                            TextView textViewCodeLabel = (TextView) rootView.findViewById(R.id.textViewCodeLabel);
                            if (textViewCodeLabel != null) {
                                missingId = R.id.textViewExplanation;
                                TextView textViewExplanation = (TextView) rootView.findViewById(R.id.textViewExplanation);
                                if (textViewExplanation != null) {
                                    missingId = R.id.textViewHint;
                                    TextView textViewHint = (TextView) rootView.findViewById(R.id.textViewHint);
                                    if (textViewHint != null) {
                                        missingId = R.id.textViewRescanQrCode;
                                        TextView textViewRescanQrCode = (TextView) rootView.findViewById(R.id.textViewRescanQrCode);
                                        if (textViewRescanQrCode != null) {
                                            binding = new OtpBinding((ConstraintLayout) rootView, buttonConfirmAccountCreate,
                                                    buttonGenerateNextCode, circleView, linearLayoutCounter, textViewCode,
                                                    textViewCodeLabel, textViewExplanation, textViewHint, textViewRescanQrCode);
                                            // Restore last account
                                            if ((account = this.viewModel.loadSharedOtp()) != null && isAdded()) {
                                                // Runs only when a saved account exists and the
                                                // fragment is attached. Otherwise the refresh task
                                                // below still starts, but it does nothing while
                                                // account is null.
                                                this.viewModel.setOtpAccount(account);
                                                updateAccount(account);
                                                
                                                activity.showBackButton();
                                                binding.explanationText.setVisibility(View.VISIBLE);
                                                binding.counterLayout.setVisibility(View.VISIBLE);
                                                
                                                // The maximum is the period. With a 30 s period the
                                                // circle value rises from 0 toward 30 as the period
                                                // runs out.
                                                binding.circleView.setMaxValue(account.period);
                                                binding.circleView.setMaxValueAllowed(account.period);
                                                binding.circleView.setVisibility(View.VISIBLE);
                                                
                                                // Replaces the label that updateAccount just set
                                                // with the stored "uuid". The first refresh tick
                                                // writes account.label back.
                                                binding.codeLabel.setText(getPreferences().readString("uuid"));
                                            }
                                            
                                            // A Handler made with no argument uses the current
                                            // thread's looper, here the main thread's. That lets
                                            // CodeRefreshTask update views directly.
                                            handler = new Handler();
                                            // Handler.post queues the first tick, so it runs only
                                            // after this method has returned and the view is in
                                            // place.
                                            handler.post(new CodeRefreshTask(this));
                                            // Not a top-level screen, so the drawer is locked and
                                            // the help item, toolbar title and search are hidden.
                                            rootScreen = false;
                                            
                                            activity.lockDrawer();
                                            
                                            activity.menuHelp.setVisible(false);
                                            
                                            activity.hideToolbarTitle();
                                            
                                            activity.hideSearch();
                                            
                                            binding.buttonRefresh.setOnClickListener(new RetryClickListener(this));
                                            binding.nextCodeButton.setOnClickListener(new HotpClickListener(this));
                                            
                                            binding.textViewRescanQrCode.setOnClickListener(new OtpStateClickListener(this));
                                            
                                            return rootView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups returned null.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Shows the account's current code and label at once, before the first refresh tick.
     */
    public void updateAccount(OtpAccount account) {
        // Stored on the fragment so CodeRefreshTask uses this account from its next tick on.
        this.account = account;
        // Takes server time in milliseconds, the same value CodeRefreshTask divides by 1000 for
        // its countdown.
        account.refresh(viewModel.getServerTime());
        binding.codeText.setText(account.code);
        binding.codeLabel.setText(account.label);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment-scoped. It is created here because onCreateView reads it before any account is
        // restored.
        viewModel = new ViewModelProvider(this).get(OtpViewModel.class);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Written for every activity result, including cancelled scans and request codes that are
        // not from the scanner.
        getPreferences().writeBoolean("is_in_scanner_activity", true);
        // zxing returns null for request codes that did not come from its scan, and getContents is
        // null when the scan did not complete.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        
        // A cancelled or foreign result shows nothing. Only non-null contents are validated below.
        if (scanResult != null && scanResult.getContents() != null) {
            try {
                // parsing the content checks that it is a valid account
                new OtpAccount(scanResult.getContents());
                ((MainFragment) callbacks).handleScannedState(MainFragmentState.NON_INITIALIZED_STATE, scanResult.getContents());
            } catch (Exception e) {
                // The catch also covers the cast and handleScannedState, so a failure there shows the same
                // invalid-code message.
                showResult(ResultStatus.FAIL, getString(R.string.message_invalid_qr_code), false);
            }
        }
    }
}
