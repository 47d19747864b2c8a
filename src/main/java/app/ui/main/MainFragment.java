/*
 * Hosts the main screen. It picks the child screen in the frame (QR setup, OTP code,
 * notifications, or progress while a sign-in link loads), owns the drawer and toolbar, and drives
 * a WebView through a link's web setup pages. onCreate connects the view model's LiveData results
 * to observers in this package and then routes. onCreateView builds the binding, shows any lock or
 * reset warning, and loads the link if UserSession.token holds one. The page steps run as a chain
 * of script callbacks, such as AlertErrorCallback, JsTextCallback, QrImageCallback and
 * SubmitOtpCallback, which read and change this fragment's public fields. UserSession.token is
 * shared state: a link in it selects the web path, and clearing it ends that path.
 */
package app.ui.main;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.internal.tls.OkHostnameVerifier;

import app.network.api.http.client.config.HttpConfigs;

import app.otp.OtpAccount;
import app.session.UserSession;
import app.ui.binding.WebViewBinding;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.SecurePreferences;
import app.ui.base.AuthenticationErrorConsumer;
import app.ui.base.AuthenticationSource;
import app.ui.base.AuthenticationSuccessConsumer;
import app.auth.signing.BaseFragment;
import app.auth.signing.NtpErrorHandler;
import app.auth.signing.NtpSyncHandler;
import app.auth.signing.TimeSyncInitTask;
import app.dialogs.ConfirmationDialog;
import app.enterkey.EnterKeyFragment;
import app.notification.ui.NotificationContainerFragment;
import app.pin.ChangePinFragment;
import app.pin.settings.SettingsFragment;
import app.ui.about.AboutFragment;
import app.ui.contact.ContactFragment;
import app.ui.dialog.OptionsDialog;
import app.ui.dialog.OtpDialog;
import app.ui.history.HistoryFragment;
import app.dialogs.WarningDialog;
import app.util.callback.Callback;
import app.auth.callbacks.MarkerListener;
import app.auth.callbacks.SecondaryMarkerListener;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.MainFragmentState;
import rs.netset.secureauth.presentation.model.NtpResponse;
import rs.netset.secureauth.presentation.model.ResultStatus;

public class MainFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener, MarkerListener, SecondaryMarkerListener, Callback {

    /**
     * Account parsed from a scanned QR code in handleScannedState, or loaded from storage when the
     * view is created; may be null if nothing is stored.
     */
    public OtpAccount otpAccount;

    /**
     * Child fragment manager, set in onCreate; every screen swap and the cleanup in onDestroy go
     * through it.
     */
    public FragmentManager fragmentManager;

    /**
     * Account built by QrImageCallback from the QR image inside the web page; resetSession sets it
     * back to null when the login fails.
     */
    public OtpAccount pendingOtp;

    /**
     * The activity's drawer, set in onCreateView; OpenDrawerClickListener and
     * onNavigationItemSelected use it, so they need the view to exist first.
     */
    public DrawerLayout drawerLayout;

    /**
     * Set in onCreateView; the page callbacks reach the WebView only through this binding.
     */
    public WebViewBinding binding;

    /**
     * Raw text of the QR code decoded from the page image by QrImageCallback.
     */
    public String scannedText;

    public OtpViewModel viewModel;

    /**
     * Attached only when a link is loaded. After each page finishes loading, it reads the
     * error-message element's text and passes it to AlertErrorCallback, which starts the callback
     * chain.
     */
    public final WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.webView.evaluateJavascript(
                    "document.getElementById('error-message').innerText;", new AlertErrorCallback(MainFragment.this));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            boolean haspass = false;
            int e = error.getPrimaryError();
            // An untrusted certificate is accepted only if the app's own trust managers accept it
            // and it is issued for the page's host
            if (e == SslError.SSL_UNTRUSTED) {
                SslCertificate certificate = error.getCertificate();
                try {
                    // The X509 certificate is taken from the SslCertificate's private field by
                    // reflection. Any exception there leaves haspass false, so the load is
                    // cancelled.
                    Field field = certificate.getClass().getDeclaredField("mX509Certificate");
                    field.setAccessible(true);
                    X509Certificate[] certificates = new X509Certificate[] {(X509Certificate) field.get(certificate)};


                    for (TrustManager trustManager : HttpConfigs.getTrustManagerFactory(MainFragment.this.requireContext()).getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                            try {

                                // If a trust manager rejects the chain, its exception is logged
                                // and the next X509TrustManager is tried.
                                x509TrustManager.checkServerTrusted(certificates, "generic");
                                // The first trust manager that accepts the chain ends the loop.
                                // Its host name check then decides the outcome alone, even when it
                                // returns false.
                                haspass = OkHostnameVerifier.INSTANCE.verify(Uri.parse(error.getUrl()).getHost(), certificates[0]);
                                break;

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Every other primary error, and any untrusted certificate that fails either check,
            // cancels the load.
            if (haspass) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // this fragment.
        viewModel = new ViewModelProvider(this).get(OtpViewModel.class);
        viewModel.ntpResult.observe(this, new NtpSyncObserver(this));
        viewModel.resetResult.observe(this, new ResetAccountObserver(this));
        fragmentManager = getChildFragmentManager();
        // routeInitialScreen uses viewModel, fragmentManager and the activity, so it runs only
        // after the first two are set.
        routeInitialScreen();
        viewModel.authResult.observe(this, new AuthObserver(this));
        // calligraphyResponses is a static LiveData, shared by every OtpViewModel; AuthObserver
        // and ErrorConsumer post to it.
        OtpViewModel.calligraphyResponses.observe(this, new AuthenticationResponseObserver(this));
        viewModel.setupResult.observe(this, new AccountSetupObserver(this));
    }

    @Override
    public void onDestroy() {
        // Removes every child fragment
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            // commitAllowingStateLoss is used because onDestroy can run after state has been
            // saved. Commits are queued, so the fragment list keeps its size during the loop.
            FragmentManager manager = MainFragment.this.fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment child = (Fragment) fragmentManager.getFragments().get(i);
            transaction.remove(child);
            transaction.commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View createView = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        int frame = R.id.frameLayoutMainFragment;
        // Both the frame and the WebView must exist. When one is missing, frame holds that view's
        // id, and the code after the checks throws a NullPointerException that names it.
        FrameLayout el = (FrameLayout) createView.findViewById(frame);
        if (el != null) {
            frame = R.id.webView;
            WebView webView = (WebView) createView.findViewById(frame);
            if (webView != null) {
                binding = new WebViewBinding((ConstraintLayout) createView, el, webView);
                Bundle lockedAppBundle = getArguments();
                if (lockedAppBundle != null) {
                    // application_locked wins when both flags are set. The arguments are cleared
                    // afterwards, so the warning is not shown again when the view is recreated.
                    if (lockedAppBundle.getBoolean("application_locked") || getArguments().getBoolean("account_reset")) {
                        if (getArguments().getBoolean("application_locked")) {
                            String title = getString(R.string.register_all_data_lost_title);
                            String text = getString(R.string.register_all_data_lost_text, 3);
                            WarningDialog warningDialog = new WarningDialog(requireContext(), title, text);
                            warningDialog.show();
                        } else {
                            String title = getString(R.string.account_reset_title);
                            String text = getString(R.string.account_reset);
                            WarningDialog warningDialog = new WarningDialog(requireContext(), title, text);
                            warningDialog.show();
                        }
                        getArguments().clear();
                    }
                }
                // Loaded again each time the view is created, so it reflects what is stored at
                // that time.
                otpAccount = viewModel.loadSharedOtp();
                drawerLayout = activity.binding.navDrawer;
                setupToolbar();
                ActionBar actionBar = activity.getSupportActionBar();
                // Each of the action bar, navigation view and toolbar must exist; requireNonNull
                // throws at once otherwise.
                Objects.requireNonNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setTitle(R.string.app_name);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
                NavigationView navigationView = activity.binding.navView;
                Objects.requireNonNull(navigationView);
                navigationView.setNavigationItemSelectedListener(this);
                Toolbar toolbar = activity.binding.toolbar;
                Objects.requireNonNull(toolbar);
                View.OnClickListener openDrawerClickListener = new OpenDrawerClickListener(this);
                toolbar.setNavigationOnClickListener(openDrawerClickListener);
                String link = UserSession.token.trim();
                // Only a token containing the action-token path counts as a link. JavaScript is
                // enabled and webViewClient is attached before loading, so onPageFinished starts
                // the page chain. Any other token is discarded.
                if (link.contains("/login-actions/action-token?key=")) {
                    WebSettings webSettings2 = binding.webView.getSettings();
                    webSettings2.setJavaScriptEnabled(true);
                    binding.webView.setWebViewClient(webViewClient);
                    binding.webView.loadUrl(UserSession.token);
                    viewModel.logAnalyticsEvent("Click link procedure", "Started");
                } else {
                    UserSession.token = "";
                }
                // The activity gets a new holder for this fragment each time the view is created.
                activity.mainFragmentHolder = new MainFragmentHolder(this);
                return createView;
            }
        }
        // Reached only when the frame or the WebView is missing from the layout.
        String resourceName = createView.getResources().getResourceName(frame);
        String prefix = "Missing required view with ID: ";
        String message = prefix.concat(resourceName);
        throw new NullPointerException(message);
    }

    @Override
    public void onPause() {
        // The action bar is hidden while the fragment is paused and shown again in onResume.
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.show();
        // The change PIN entry is shown only when "is_pin_added" is true.
        if (!getPreferences().readBoolean("is_pin_added")) {
            activity.pinMenuItem.setVisible(false);
        } else {
            activity.pinMenuItem.setVisible(true);
        }
        super.onResume();
    }

    /**
     * Opens the QR scan screen for first setup, with drawer navigation and the account reset entry
     * hidden. It is the one screen added with a back stack entry, so clearContent removes it
     * before any later screen.
     */
    public final void showSetupFragment() {
        clearContent();
        setupToolbar();
        activity.hideNavigation();
        activity.accountMenuItem.setVisible(false);
        ScanQrFragment scanQrFragment = new ScanQrFragment(this);
        scanQrFragment.scanCallbacks = this;
        replaceFragmentWithBackStack(scanQrFragment);
    }

    /**
     * Shows the notification screen with navigation and the reset entry visible; clicked is passed
     * on to NotificationFragment.
     */
    public final void showScanFragment(boolean clicked) {
        clearContent();
        setupToolbar();
        activity.showNavigation();
        activity.accountMenuItem.setVisible(true);
        NotificationFragment notificationFragment = new NotificationFragment(clicked);
        replaceFragment(notificationFragment);
    }

    /**
     * Runs AuthenticationSource on the io scheduler and hands the result to
     * AuthenticationSuccessConsumer or AuthenticationErrorConsumer on the main thread.
     * StopProgressCallback passes false because a progress message is already up.
     */
    public void authenticateRemote(boolean showProgress) {
        if (showProgress) {
            String message = getString(R.string.communicating_with_server);
            showProgress(message);
        }
        OtpViewModel otpViewModel = viewModel;
        Observable.fromCallable(new AuthenticationSource(otpViewModel)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthenticationSuccessConsumer(otpViewModel), new AuthenticationErrorConsumer(otpViewModel));
    }

    /**
     * Checks in this order: a pending link, then confirmed notifications, then a stored OTP in OTP
     * state, else setup. For example, a device with "has_confirmed" true and a stored OTP opens
     * the notification screen.
     */
    public final void routeInitialScreen() {
        String link = UserSession.token.trim();
        if (link.contains("/login-actions/action-token?key=")) {
            Handler handler = new Handler();
            DelayedStartRunnable startRunnable = new DelayedStartRunnable(this);
            // Shows the progress screen now; 400 ms later DelayedStartRunnable closes progress and
            // calls showContent while the link loads in onCreateView.
            handler.postDelayed(startRunnable, 400L);
            ProgressFragment progress = new ProgressFragment();
            replaceFragment(progress);
        } else if (getPreferences().readBoolean("has_confirmed")) {
            showScanFragment(false);
        } else if (viewModel.loadSharedOtp() != null && getPreferences().readBoolean("is_otp_state")) {
            showOtpFragment();
        } else {
            showSetupFragment();
            // Only the setup route refreshes the drawer here.
            activity.refreshNavigation();
        }
    }

    /**
     * Shows the OTP code screen with drawer navigation and the account reset entry visible.
     */
    public final void showOtpFragment() {
        clearContent();
        setupToolbar();
        activity.showNavigation();
        boolean visible = true;
        activity.accountMenuItem.setVisible(visible);
        OtpFragment otpFragment = new OtpFragment(this);
        replaceFragment(otpFragment);
    }

    public void handleScannedState(MainFragmentState mode, String content) {
        switch (mode) {
            // INITIAL_STATE falls through to break after showing setup. NOTIFICATION_STATE does
            // nothing.
            case INITIAL_STATE:
                showSetupFragment();
            case NOTIFICATION_STATE:
            default:
                break;
            case OTP_STATE:
                showScanFragment(true);
                break;
            case NON_INITIALIZED_STATE:
                try {
                    // Any failure in parsing or storing shows the invalid QR code result. Values
                    // already written before the failure stay; a refused name changes none.
                    otpAccount = new OtpAccount(content);
                    if (!otpAccount.name.contains("@")) {
                        SecurePreferences preferences = getPreferences();
                        // The last 36 characters of the name become the user id; a 50-character
                        // name gives the text from index 14. A name shorter than 36 makes begin
                        // negative, substring throws, and the invalid QR result is shown.
                        int begin = otpAccount.name.length() - 36;
                        String substr = otpAccount.name.substring(begin);
                        preferences.writeString("uuid", substr);
                    }
                    OtpViewModel viewModel = this.viewModel;
                    OtpAccount session = otpAccount;
                    viewModel.setSession(session);
                    setAccount(otpAccount);
                    // A newly scanned account starts its counter at 0, and its QR text is stored
                    // encrypted under "shared_otp".
                    getPreferences().writeLong("hotp_counter", 0L);
                    getPreferences().writeBytes("shared_otp", new KeyStoreCipher("enc").encryptText("otp", content));
                    otpAccount.refresh(viewModel.getServerTime());
                    OtpAccount account = otpAccount;
                    Long serverTime = viewModel.getServerTime();
                    serverTime.longValue();
                    Objects.requireNonNull(account);
                    // "has_confirmed" false and "is_otp_state" true make the next
                    // routeInitialScreen open the OTP screen, as long as a stored account loads.
                    getPreferences().writeBoolean("has_confirmed", false);
                    getPreferences().writeBoolean("is_otp_state", true);
                    showOtpFragment();
                } catch (Exception e) {
                    ResultStatus status = ResultStatus.FAIL;
                    String errorMessage = getString(R.string.message_invalid_qr_code);
                    Boolean notifier = false;
                    showResult(status, errorMessage, notifier);
                }
        }
    }

    /**
     * Swaps the frame content with fade animations and no back stack entry.
     * commitAllowingStateLoss lets this run even after state is saved, such as during routing or
     * from delayed callbacks.
     */
    public void replaceFragment(BaseFragment fragment) {
        FragmentManager manager = fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        int enter = R.anim.fade_in;
        int exit = R.anim.fade_out;
        int popEnter = R.anim.fade_in;
        int popExit = R.anim.fade_out;
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        int frame = R.id.frameLayoutMainFragment;
        Fragment target = fragment;
        transaction.replace(frame, target);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses a plain commit, which throws if the fragment manager has already saved its state, so it
     * must be called while the fragment is active.
     */
    public void replaceFragmentWithBackStack(BaseFragment fragment) {
        FragmentManager manager = this.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        int enter = R.anim.fade_in;
        int exit = R.anim.fade_out;
        int popEnter = R.anim.fade_in;
        int popExit = R.anim.fade_out;
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // The entry is recorded without a name.
        transaction.addToBackStack(null);
        int frame = R.id.frameLayoutMainFragment;
        Fragment target = fragment;
        transaction.replace(frame, target);
        transaction.commit();
    }

    /**
     * Drawer entries. Screens open on the activity's container with a back stack entry; the OTP,
     * time sync and reset entries act from here. The drawer closes after every choice but time
     * sync, whose observer closes it on success.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_notifications) {
            pushFragment(new NotificationContainerFragment());
        } else if (id == R.id.nav_history) {
            pushFragment(new HistoryFragment());
        } else if (id == R.id.nav_otp_code) {
            // The dialog shows the code of the stored account; without one there is nothing to show.
            OtpAccount account = viewModel.loadSharedOtp();
            if (account != null) {
                new OtpDialog(requireContext(), account).show();
            }
        } else if (id == R.id.nav_enter_key) {
            pushFragment(new EnterKeyFragment(this));
        } else if (id == R.id.menuSync) {
            // NTP sync with the time server; NtpSyncObserver reports the result and closes the drawer.
            NtpResponse response = new NtpResponse();
            // Both handlers share one NtpResponse. The callable runs on the io scheduler, and its
            // result is cast to Long before it reaches the main thread.
            Observable.fromCallable((Callable<?>) new TimeSyncInitTask(viewModel)).cast(Long.class)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NtpSyncHandler(viewModel, response), new NtpErrorHandler(viewModel, response));
            return true;
        } else if (id == R.id.nav_settings) {
            pushFragment(new SettingsFragment());
        } else if (id == R.id.pinMenuItem) {
            pushFragment(new ChangePinFragment());
        } else if (id == R.id.accountMenuItem) {
            // The reset is sent only after the user confirms it (ConfirmDialogListener).
            ConfirmationDialog confirmationDialog = new ConfirmationDialog(requireContext(), getString(R.string.account_reset_title));
            confirmationDialog.callback = new ConfirmDialogListener(this, confirmationDialog);
            confirmationDialog.show();
            // The fragment tracks the open dialog; ConfirmDialogListener marks it as closed when
            // either button is pressed.
            setDialogVisible(true, confirmationDialog);
        } else if (id == R.id.nav_contact) {
            pushFragment(new ContactFragment());
        } else if (id == R.id.nav_about) {
            pushFragment(new AboutFragment());
        } else {
            // An unknown item is not handled, and the drawer stays open.
            return false;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Drops the setup screen from the back stack before the frame gets new content.
     */
    public void clearContent() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with the inclusive flag pops every entry. The pop is queued, so it runs
            // before the replace that callers commit next.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Puts the main toolbar back after a child screen locked the drawer or showed the back button.
     */
    public void setupToolbar() {
        unlockDrawer();
        hideBackButton();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }

    /**
     * Runs 400 ms after the progress screen came up for a link. The page keeps loading in the
     * WebView, so a progress message stays up until the page chain reports back.
     */
    public void showContent() {
        // A link whose page already reported an error was cleared (AlertErrorCallback): nothing loads then.
        if (!UserSession.token.isEmpty()) {
            // The message stays up until a later page callback closes it, for example through
            // resetViews.
            showProgress(getString(R.string.communicating_with_server));
        }
    }

    /**
     * Closes the progress message and the keyboard left open by the web setup steps.
     */
    public void resetViews() {
        dismissProgress();
        hideKeyboard();
    }

    /**
     * The link has been used, so routing does not load it again.
     */
    public void clearState() {
        UserSession.token = "";
    }

    /**
     * Makes the account the one the view model generates codes for.
     */
    public void setAccount(OtpAccount account) {
        viewModel.setOtpAccount(account);
    }

    /**
     * Recomputes the account's code with the server time and hands it to the view model.
     */
    public void displayOtp(OtpAccount account) {
        // Refresh comes first, so the view model receives the account with a current code.
        account.refresh(viewModel.getServerTime());
        setAccount(account);
    }

    /**
     * Forgets the account whose login failed, here and in the view model.
     */
    public void resetSession() {
        pendingOtp = null;
        // Clears the view model's session and its OTP account, so neither is used after the failed
        // login.
        viewModel.setSession(null);
        viewModel.setOtpAccount(null);
    }

    /**
     * Shows a result screen in the frame, without a back stack entry.
     */
    public void showSuccess(BaseFragment screen) {
        // Pops the setup entry first, so the back button cannot return to it.
        clearContent();
        replaceFragment(screen);
    }

    public void showDialog(OptionsDialog dialog) {
        // Uses the child fragment manager, so the dialog belongs to this fragment under the
        // "options_dialog" tag.
        dialog.show(getChildFragmentManager(), "options_dialog");
    }

    public static final int DEFAULT_FLAG = 0;

}
