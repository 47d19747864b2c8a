/*
 * Drives the non-initialized screen: onCreateView binds its views and wires taps on the scan
 * button, title and subtitle, and onActivityResult receives what the ZXing scanner returned. A
 * scanned text is first checked by building an OtpAccount from it. It is then passed to the
 * MainFragment behind callbacks, which handles it with NON_INITIALIZED_STATE. If either step
 * throws, the screen shows an invalid-QR message. Success and failure are each logged as an
 * analytics event through viewModel.
 */
package app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.ui.binding.VerificationBinding;
import app.otp.OtpAccount;
import app.auth.signing.BaseFragment;
import app.auth.callbacks.MarkerListener;
import app.auth.callbacks.SecondaryMarkerListener;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.MainFragmentState;
import rs.netset.secureauth.presentation.model.ResultStatus;

public class ScanQrFragment extends BaseFragment {

    /**
     * onActivityResult casts this to MainFragment, so it must be one for a scan to be handled.
     */
    public final MarkerListener callbacks;
    public SecondaryMarkerListener scanCallbacks;

    public VerificationBinding binding;

    public ScanQrFragment(MarkerListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Written on every result, before the request code or contents are checked.
        getPreferences().writeBoolean("is_in_scanner_activity", true);
        // ZXing returns null when requestCode is not its scan request, and gives null contents
        // when the scan did not finish with RESULT_OK.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // With a null result or null contents the screen stays as it is: no message and no analytics
        // event.
        if (result != null && result.getContents() != null) {
            Exception throwable;
            // The labelled block gives both failure paths one exit: a break or a caught exception
            // leaves throwable set and falls through to the failure handling below, while success
            // returns early.
            handling:
            {
                try {
                    // Throws when the scanned text is not a valid account code.
                    new OtpAccount(result.getContents());
                } catch (Exception exception) {
                    throwable = exception;
                    break handling;
                }
                // The cast is outside the try below, so a callbacks of another type propagates a
                // ClassCastException instead of showing the message.
                MainFragment mainFragment = (MainFragment) callbacks;
                try {
                    // The raw scanned text is passed on, not the OtpAccount built above.
                    mainFragment.handleScannedState(MainFragmentState.NON_INITIALIZED_STATE, result.getContents());
                    viewModel.logAnalyticsEvent("QR Code scanned", "Success");
                    return;
                } catch (Exception exception) {
                    throwable = exception;
                }
            }
            showResult(ResultStatus.FAIL, getString(R.string.message_invalid_qr_code), false);
            // The event carries the localized message of whichever of the two steps threw.
            viewModel.logAnalyticsEvent("QR Code scanning failed", throwable.getLocalizedMessage());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_main_non_initialized, container, false);
        // i tracks the id being fetched so the exception below names the first missing view.
        int i = R.id.buttonScanQRCode;
        Button buttonScanQRCode = view.findViewById(i);
        if (buttonScanQRCode != null) {
            i = R.id.image;
            ImageView image = view.findViewById(i);
            if (image != null) {
                i = R.id.scanQRCodeExplanation;
                TextView scanQRCodeExplanation = view.findViewById(i);
                if (scanQRCodeExplanation != null) {
                    RelativeLayout rootLayout = (RelativeLayout) view;
                    i = R.id.scanQRCodeTitle;
                    TextView scanQRCodeTitle = view.findViewById(i);
                    if (scanQRCodeTitle != null) {
                        i = R.id.textViewManualQr;
                        TextView textViewManualQr = view.findViewById(i);
                        if (textViewManualQr != null) {
                            i = R.id.textViewSecretLink;
                            TextView textViewSecretLink = view.findViewById(i);
                            if (textViewSecretLink != null) {
                                binding = new VerificationBinding(rootLayout, buttonScanQRCode, image, scanQRCodeExplanation,
                                        rootLayout, scanQRCodeTitle, textViewManualQr, textViewSecretLink);

                                isLoading = false;
                                // Hides the help menu item and leaves the menu button as it is,
                                // then hides back and navigation and locks the drawer.
                                activity.menuHelp.setVisible(false);
                                activity.hideBackButton();
                                activity.hideNavigation();
                                activity.lockDrawer();

                                // Each listener gets this fragment: the button goes to
                                // QrScanClick, the title tap to NavigateClick and the subtitle tap
                                // to InfoDialogClick.
                                binding.actionButton.setOnClickListener(new QrScanClick(this));

                                binding.titleText.setOnClickListener(new NavigateClick(this));

                                binding.subtitleText.setOnClickListener(new InfoDialogClick(this));

                                return view;
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; i still holds that view's id.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
