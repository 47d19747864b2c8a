package app.ui.main;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import n.b.f.b.b0.c.h3;

import app.data.account.OtpAccount;
import app.session.UserSession;
import app.ui.binding.WebViewBinding;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.PrefHolder;
import app.ui.base.AuthenticationErrorConsumer;
import app.ui.base.AuthenticationSource;
import app.ui.base.AuthenticationSuccessConsumer;
import app.auth.signing.BaseFragment;
import app.dialogs.WarningDialog;
import app.util.callback.Callback;
import app.auth.callbacks.MarkerListener;
import app.auth.callbacks.SecondaryMarkerListener;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.MainFragmentState;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Hosts the main screen. It picks the first child screen, drives the login page in a WebView
 * through injected scripts, and swaps child fragments inside one frame.
 */
public class MainFragment extends BaseFragment implements NavigationView.a, MarkerListener, SecondaryMarkerListener, Callback {

    public OtpAccount otpAccount;

    public d.m.b.r fragmentManager;

    public OtpAccount pendingOtp;

    public DrawerLayout drawerLayout;

    public WebViewBinding binding;

    public String scannedText;

    public OtpViewModel viewModel;

    /**
     * After every page load, the page's error message is read. SSL errors are checked again
     * against the app's own trust managers.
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
            // Stays false for every error other than an untrusted certificate, so those loads are
            // always cancelled.
            boolean haspass = false;
            int e = error.getPrimaryError();
            // An untrusted certificate is accepted only if the app's own trust managers accept it
            if (e == SslError.SSL_UNTRUSTED) {
                SslCertificate certificate = error.getCertificate();
                try {
                    // Reads the platform certificate's private field by reflection. If that field
                    // is missing, the catch below leaves haspass false and the load is cancelled.
                    Field field = certificate.getClass().getDeclaredField("mX509Certificate");
                    field.setAccessible(true);
                    X509Certificate[] certificates = new X509Certificate[] {(X509Certificate) field.get(certificate)};


                    // The first X509 trust manager that accepts the certificate ends the loop.
                    // Rejections from the others are only logged.
                    for (TrustManager trustManager : h3.m1(MainFragment.this.t0()).getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                            try {

                                // Only the single certificate from the error is checked, with no
                                // chain behind it.
                                x509TrustManager.checkServerTrusted(certificates, "generic");
                                haspass = true;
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
            if (haspass) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
    };

    @Override
    public void P(Bundle bundle) {
        super.P(bundle);
        viewModel = d.i.b.e_2.y(this).a(OtpViewModel.class);
        viewModel.ntpResult.d(this, new NtpSyncObserver(this));
        viewModel.resetResult.d(this, new ResetAccountObserver(this));
        // routeInitialScreen replaces fragments through fragmentManager, so fragmentManager must
        // be assigned first.
        fragmentManager = n();
        routeInitialScreen();
        viewModel.authResult.d(this, new AuthObserver(this));
        OtpViewModel.calligraphyResponses.d(this, new AuthenticationResponseObserver(this));
        viewModel.setupResult.d(this, new AccountSetupObserver(this));
    }

    @Override
    public void U() {
        // Removes every child fragment
        for (int i = 0; i < fragmentManager.M().size(); i++) {
            d.m.b.r manager = MainFragment.this.fragmentManager;
            d.m.b.a transaction = new d.m.b.a(manager);
            Fragment child = (Fragment) fragmentManager.M().get(i);
            // Each child is removed in its own committed transaction.
            transaction.g(child);
            transaction.d();
        }
        G2 = true;
    }

    @Override
    public View T(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // If the frame or the WebView is missing from the layout, a NullPointerException naming
        // the missing view id is thrown below.
        View createView = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        int frame = R.id.frameLayoutMainFragment;
        FrameLayout el = (FrameLayout) createView.findViewById(frame);
        if (el != null) {
            frame = R.id.webView;
            WebView webView = (WebView) createView.findViewById(frame);
            if (webView != null) {
                binding = new WebViewBinding((ConstraintLayout) createView, el, webView);
                Bundle lockedAppBundle = i2;
                if (lockedAppBundle != null) {
                    // The locked warning takes priority over the reset warning. The arguments are
                    // cleared so the same warning is not shown again from them.
                    if (lockedAppBundle.getBoolean("application_locked") || i2.getBoolean("account_reset")) {
                        if (i2.getBoolean("application_locked")) {
                            String title = C(R.string.register_all_data_lost_title);
                            String text = D(R.string.register_all_data_lost_text, 3);
                            WarningDialog warningDialog = new WarningDialog(t0(), title, text);
                            warningDialog.show();
                        } else {
                            String title = C(R.string.account_reset_title);
                            String text = C(R.string.account_reset);
                            WarningDialog warningDialog = new WarningDialog(t0(), title, text);
                            warningDialog.show();
                        }
                        i2.clear();
                    }
                }
                otpAccount = viewModel.loadSharedOtp();
                drawerLayout = activity.binding.drawerLayout;
                setupToolbar();
                d.b.c.a actionBar = activity.s();
                Objects.requireNonNull(actionBar);
                actionBar.n(true);
                activity.s().q(R.string.app_name);
                activity.s().o(R.drawable.ic_menu);
                NavigationView navigationView = activity.binding.navigationView;
                Objects.requireNonNull(navigationView);
                navigationView.setNavigationItemSelectedListener(this);
                Toolbar toolbar = activity.binding.toolbar;
                Objects.requireNonNull(toolbar);
                View.OnClickListener openDrawerClickListener = new OpenDrawerClickListener(this);
                toolbar.setNavigationOnClickListener(openDrawerClickListener);
                // Only an action-token link is loaded, with JavaScript on for the injected
                // scripts. Any other token is wiped.
                String link = UserSession.token.trim();
                if (link.contains("/login-actions/action-token?key=")) {
                    WebSettings webSettings2 = binding.webView.getSettings();
                    webSettings2.setJavaScriptEnabled(true);
                    binding.webView.setWebViewClient(webViewClient);
                    binding.webView.loadUrl(UserSession.token);
                    analytics.logAnalyticsEvent("Click link procedure", "Started");
                } else {
                    UserSession.token = "";
                }
                activity.viewModelHolder = new ViewModelHolder(this);
                return createView;
            }
        }
        String resourceName = createView.getResources().getResourceName(frame);
        String prefix = "Missing required view with ID: ";
        String message = prefix.concat(resourceName);
        throw new NullPointerException(message);
    }

    @Override
    public void e0() {
        d.b.c.a actionBar = activity.s();
        Objects.requireNonNull(actionBar);
        actionBar.f();
        super.e0();
    }

    @Override
    public void j0() {
        d.b.c.a actionBar = activity.s();
        Objects.requireNonNull(actionBar);
        actionBar.s();
        // The pin menu item is visible only when is_pin_added is stored as true.
        if (!getPreferences().readBoolean("is_pin_added")) {
            activity.pinMenuItem.setVisible(false);
        } else {
            activity.pinMenuItem.setVisible(true);
        }
        super.j0();
    }

    /**
     * Setup is the only screen added to the back stack. It also hides the navigation and the
     * account menu item.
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

    public final void showScanFragment(boolean clicked) {
        clearContent();
        setupToolbar();
        activity.showNavigation();
        activity.accountMenuItem.setVisible(true);
        NotificationFragment notificationFragment = new NotificationFragment(clicked);
        replaceFragment(notificationFragment);
    }

    public void authenticateRemote(boolean showProgress) {
        if (showProgress) {
            String message = C(R.string.communicating_with_server);
            showProgress(message);
        }
        OtpViewModel otpViewModel = viewModel;
        // Outcomes go to the view model's success and error consumers, not back to this fragment.
        new h.a.n.e.c.a<>(new AuthenticationSource(otpViewModel)).e(h.a.o.a.a_4).a(h.a.k.a.a.a())
                .b(new AuthenticationSuccessConsumer(otpViewModel), new AuthenticationErrorConsumer(otpViewModel));
    }

    /**
     * Order of checks: action-token link, then confirmed push setup, then a stored OTP in OTP
     * state, otherwise setup. With a link, a progress screen shows for 400 ms before the content.
     */
    public final void routeInitialScreen() {
        String link = UserSession.token.trim();
        if (link.contains("/login-actions/action-token?key=")) {
            Handler handler = new Handler();
            DelayedStartRunnable startRunnable = new DelayedStartRunnable(this);
            handler.postDelayed(startRunnable, 400L);
            ProgressFragment progress = new ProgressFragment();
            replaceFragment(progress);
        } else if (getPreferences().readBoolean("has_confirmed")) {
            showScanFragment(false);
        } else if (viewModel.loadSharedOtp() != null && getPreferences().readBoolean("is_otp_state")) {
            showOtpFragment();
        } else {
            showSetupFragment();
            activity.refreshNavigation();
        }
    }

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
        // Routing depends on the enum's declaration order, so reordering MainFragmentState changes
        // which screen opens.
        int targetInt = mode.ordinal();
        switch (targetInt) {
            // Ordinal 3 falls through to break after showing setup. Ordinal 2 and any other value
            // do nothing.
            case 3:
                showSetupFragment();
            case 2:
            default:
                break;
            case 1:
                showScanFragment(true);
                break;
            case 0:
                try {
                    // Any failure in parsing or storing shows the invalid QR code result. Values
                    // already written before the failure stay.
                    otpAccount = new OtpAccount(content);
                    OtpViewModel viewModel = this.viewModel;
                    OtpAccount session = otpAccount;
                    viewModel.setSession(session);
                    setAccount(otpAccount);
                    // A new account starts the HOTP counter at zero.
                    getPreferences().writeLong("hotp_counter", 0L);
                    // A name without @ must be at least 36 characters long. Its last 36 characters
                    // are kept as uuid; a shorter name throws into the catch.
                    if (!otpAccount.name.contains("@")) {
                        PrefHolder preferences = getPreferences();
                        int begin = otpAccount.name.length() - 36;
                        String substr = otpAccount.name.substring(begin);
                        preferences.writeString("uuid", substr);
                    }
                    // The scanned content is stored encrypted.
                    getPreferences().writeBytes("shared_otp", new KeyStoreCipher("enc").encryptText("otp", content));
                    otpAccount.refresh(viewModel.getServerTime());
                    OtpAccount account = otpAccount;
                    Long serverTime = viewModel.getServerTime();
                    serverTime.longValue();
                    Objects.requireNonNull(account);
                    // Sets OTP mode on and push confirmation off; routeInitialScreen reads both
                    // flags.
                    getPreferences().writeBoolean("has_confirmed", false);
                    getPreferences().writeBoolean("is_otp_state", true);
                    showOtpFragment();
                } catch (Exception e) {
                    ResultStatus status = ResultStatus.FAIL;
                    String errorMessage = C(R.string.message_invalid_qr_code);
                    Boolean notifier = false;
                    showResult(status, errorMessage, notifier);
                }
        }
    }

    /**
     * Replaces the frame content with fade animations and adds no back stack entry.
     */
    public void replaceFragment(BaseFragment fragment) {
        d.m.b.r manager = fragmentManager;
        d.m.b.a transaction = new d.m.b.a(manager);
        int enter = R.anim.fade_in;
        int exit = R.anim.fade_out;
        int popEnter = R.anim.fade_in;
        int popExit = R.anim.fade_out;
        transaction.b_3 = enter;
        transaction.c = exit;
        transaction.d_4 = popEnter;
        transaction.e = popExit;
        int frame = R.id.frameLayoutMainFragment;
        Fragment target = fragment;
        transaction.h(frame, target);
        transaction.d();
    }

    public void replaceFragmentWithBackStack(BaseFragment fragment) {
        d.m.b.r manager = this.fragmentManager;
        d.m.b.a transaction = new d.m.b.a(manager);
        int enter = R.anim.fade_in;
        int exit = R.anim.fade_out;
        int popEnter = R.anim.fade_in;
        int popExit = R.anim.fade_out;
        transaction.b_3 = enter;
        transaction.c = exit;
        transaction.d_4 = popEnter;
        transaction.e = popExit;
        // The transaction must allow back stack use. The entry is recorded without a name.
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = null;
        int frame = R.id.frameLayoutMainFragment;
        Fragment target = fragment;
        transaction.h(frame, target);
        transaction.c();
    }

    public static final int DEFAULT_FLAG = 0;

}
