/*
 * Base screen for fragments inside MainActivity that drives the notification flow from broadcast
 * to server action. A broadcast calls refreshNotifications, which asks AuthViewModel for
 * notifications. handleNotification picks a dialog by the notification's type and event id, and
 * that dialog's listener calls a start, sign, choose or OTP method. That method records
 * notificationUuid, calls the view model and opens a progress dialog. Replies reach the observer
 * objects registered in onCreate, which must run first because it sets activity and viewModel;
 * refreshEnabled, notificationUuid and the activity's list of open dialogs are shared across these
 * steps.
 */
package app.auth.signing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.api.auth.ConnectivityChecker;
import app.dialogs.callbacks.ActionCallback;
import app.dialogs.callbacks.AuthorizeCallback;
import app.dialogs.callbacks.FragmentHost;
import app.dialogs.callbacks.NotificationListener;
import app.dialogs.callbacks.ReminderCallback;
import app.dialogs2.ActionDialog;
import app.dialogs2.AuthorizeActionDialog;
import app.dialogs2.BulkActionDialog;
import app.dialogs2.InfoDialog;
import app.dialogs2.IssueCertDialog;
import app.dialogs2.ReissueCertDialog;
import app.dialogs2.SingleActionDialog;
import app.ui.main.MainFragment;
import app.auth.callbacks.DigitalIdentityCallback;
import app.dialogs.ProgressDialog;
import app.dialogs.ResultDialog;
import app.otp.OtpAccount;
import app.session.UserSession;
import app.storage.prefs.SecurePreferences;

import rs.netset.samapi.SignOpType;
import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.ResultStatus;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;
import rs.netset.secureauth.presentation.view.main.MainActivity;

public class BaseFragment extends Fragment implements FragmentHost {
    /**
     * Set in onCreate by casting requireActivity(); drawer, toolbar, fragment transactions,
     * receiver registration and dialog tracking all go through it, so those methods need onCreate
     * to have run.
     */
    public MainActivity activity;
    /**
     * Obtained with ViewModelProvider(this), so the AuthViewModel is scoped to this fragment
     * instance and is not shared with other fragments through the activity.
     */
    public AuthViewModel viewModel;
    public DigitalIdentityCallback digitalIdentityCallback;
    public ProgressDialog progressDialog;
    /**
     * Written only by setDialogVisible, so it reflects the most recent show or hide call, not
     * whether any tracked dialog is still open.
     */
    public boolean dialogShown = false;
    /**
     * Starts true, so broadcasts trigger a fetch until handleNotification clears it.
     */
    public boolean refreshEnabled = true;
    /**
     * Set once a certificate request was confirmed with code 0 (AuthConfirmedConsumer).
     */
    public boolean endEntityCreated = false;
    /**
     * UUID of the notification most recently acted on, written before each server call by the
     * start, sign, choose and OTP methods; filterPending uses it to keep that notification out of
     * the pending list while the reply is awaited.
     */
    public String notificationUuid = "";
    /**
     * Written only by startCertificateRequest and chooseIdentity, so after other actions it can
     * still point at an earlier notification.
     */
    public Notification currentNotification;
    /**
     * Time (elapsedRealtime) of the last accepted click; click listeners ignore a click that
     * follows it within a second.
     * Set back to 0 in onResume.
     */
    public long lastRefreshTime;
    public ActionCallback actionCallback;
    public ReminderCallback reminderCallback;
    public SecurePreferences preferences;
    /**
     * Time (SystemClock.elapsedRealtime) of the last accepted click; click listeners ignore a
     * click within a second of it.
     */
    public long lastClickTime;
    /**
     * Whether this screen is a top-level screen (drawer and menu) rather than a step of a flow.
     */
    public boolean rootScreen;
    /**
     * Whether this screen is waiting on a load.
     */
    public boolean isLoading;
    /**
     * Parses timeCreated and ttl in the device's default time zone; a mismatching string raises
     * ParseException, which the show*Dialog methods pass on to handleNotification.
     */
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Every broadcast triggers a notification refresh, which refreshNotifications skips while
     * refreshEnabled is false.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNotifications();
        }
    };

    /**
     * Applies the stored language before the fragment builds any views, so strings resolved later
     * come from that locale; it reads through its own SecurePreferences, not the lazily created
     * field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SecurePreferences preferences = new SecurePreferences(context);
        // Only a stored value other than the literal "NON_EXISTING_KEY" is used as a language tag;
        // otherwise the resources keep their current configuration.
        if (!preferences.readString("current_language").equals("NON_EXISTING_KEY")) {
            Locale locale = new Locale.Builder().setLanguage(preferences.readString("current_language")).build();
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) requireActivity();
        this.viewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Each observer is bound to this fragment as lifecycle owner, so it only receives values
        // while the fragment is at least started and is removed when the fragment is destroyed;
        // every handler object gets this fragment to call back into.
        this.viewModel.actionResult.observe(this, new ActionDialogObserver(this));
        this.viewModel.authDeniedResult.observe(this, new AuthDeniedConsumer(this));
        this.viewModel.authConfirmedResult.observe(this, new AuthConfirmedConsumer(this));
        this.viewModel.identityResult.observe(this, new ReissueCertificateObserver(this));
        this.viewModel.certificateResult.observe(this, new AuthStatusConsumer(this));
        this.viewModel.loadingState.observe(this, new AuthResultConsumer(this));
        this.viewModel.authorizationResult.observe(this, new AuthorizationResultObserver(this));
        this.viewModel.notificationsResult.observe(this, new NotificationsConsumer(this));
        this.viewModel.authResult.observe(this, new AccessTokenConsumer(this));
    }

    public void unlockDrawer() {
        this.activity.binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void lockDrawer() {
        // The drawer stays shut and cannot be swiped open.
        this.activity.binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Guarded by isAdded because the activity's input service is only reachable while attached;
     * the flags open the keyboard if hidden and close it only if it was opened implicitly.
     */
    public void toggleKeyboard() {
        if (isAdded()) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Needs a focused view with a window token; if nothing has focus or the view is not attached
     * to a window, the keyboard is left as it is.
     */
    public void hideKeyboard() {
        if (isAdded() && this.activity.getCurrentFocus() != null) {
            View view = this.activity.getCurrentFocus();
            Objects.requireNonNull(view);
            if (view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view2 = this.activity.getCurrentFocus();
                Objects.requireNonNull(view2);
                imm.hideSoftInputFromWindow(view2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Builds a new dialog on every call and overwrites the field, so dismissProgress acts only on
     * the most recent one.
     */
    public void showProgress(String message) {
        this.progressDialog = new ProgressDialog(requireContext(), message);
        this.progressDialog.show();
        setDialogVisible(true, this.progressDialog);
    }

    /**
     * A no-op before the first showProgress; afterwards it removes that dialog from the activity's
     * open-dialog list and clears dialogShown.
     */
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            setDialogVisible(false, this.progressDialog);
        }
    }

    /**
     * Result dialogs are not added to the activity's open-dialog list, unlike progress and
     * notification dialogs.
     */
    public void showResult(ResultStatus type, String message, Boolean shouldNotify) {
        ResultDialog resultDialog = new ResultDialog(requireContext(), type, message, shouldNotify);
        resultDialog.resultListener = new ContextHolder(this);
        resultDialog.show();
    }

    /**
     * Clears the whole back stack, then installs a MainFragment whose arguments carry key set to
     * true; the replace is not added to the back stack, so back from the main screen does not
     * return here.
     */
    public void navigateToMain(String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        Fragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        // Loop runs until getBackStackEntryCount() is no longer positive, calling
        // popBackStackImmediate() each time before the replace
        // below.
        while (this.activity.fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStackImmediate runs synchronously, so the entry count drops by one on each
            // pass and the loop ends once the stack is empty.
            this.activity.fragmentManager.popBackStackImmediate();
        }
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        transaction.replace(R.id.container, mainFragment);
        transaction.commit();
    }

    /**
     * Not added to the back stack: pressing back will not bring the current screen back.
     */
    public void replaceFragment(BaseFragment fragment) {
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Recorded on the back stack, so pressing back reverses the replace and shows the current
     * screen again.
     */
    public void pushFragment(BaseFragment fragment) {
        FragmentTransaction transaction = this.activity.fragmentManager.beginTransaction();
        // add the transaction to the back stack without a name
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Three outcomes: offline shows a warning and stops; a user not yet verified gets a progress
     * dialog and a session restore instead of the request; otherwise the certificate request goes
     * ahead through requestCertificate.
     */
    public void startCertificateRequest(Notification notification) {
        this.currentNotification = notification;
        if (!ConnectivityChecker.isConnected(requireContext())) {
            showResult(ResultStatus.WARNING, getString(R.string.no_internet), Boolean.FALSE);
        } else if (!UserSession.userInfo.getUserVerified()) {
            showProgress(getString(R.string.creating_token));
            this.viewModel.restoreSession(null);
        } else {
            requestCertificate(notification);
        }
    }

    /**
     * Sends the reissue confirmation straight through the view model's API service instead of a
     * view-model method; the reply goes to identityResult, which ReissueCertificateObserver
     * watches from onCreate, and errors go to ReissueErrorHandler.
     */
    public void startReissueCertificate(Notification notification) {
        if (!ConnectivityChecker.isConnected(requireContext())) {
            showResult(ResultStatus.WARNING, getString(R.string.no_internet), Boolean.FALSE);
            return;
        }
        this.notificationUuid = notification.getNotificationUUID();
        String digitalIdentityUUID = notification.getPayloadObject().getData().getKeyData().getDigitalIdentityUUID();
        // The stored device "uuid", the identity's UUID from the notification payload and the
        // bearer token together form the request.
        String uuid = viewModel.getPreferences().readString("uuid");
        // request a new certificate for the identity and post the result to the identity observers
        viewModel.disposables.add(viewModel.apiService.confirmCertificateReissuance(uuid, digitalIdentityUUID, viewModel.getBearerToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewModel.identityResult::setValue, new ReissueErrorHandler(viewModel)));
        // When called on the main thread, observeOn(mainThread) defers the reply until this method
        // returns, so the progress dialog is always open before the result handler runs.
        showProgress(getString(R.string.reissue_certificate));
    }

    /**
     * Reached from the issue dialog's confirm path and passes true to signCertificateRequest; the
     * other path, startCertificateSigning, passes false.
     */
    public final void requestCertificate(Notification notification) {
        this.notificationUuid = notification.getNotificationUUID();
        this.viewModel.signCertificateRequest(notification, true);
        showProgress(getString(R.string.creating_token));
    }

    /**
     * Checks connectivity first and returns after the warning, so offline taps never reach the
     * view model or change notificationUuid.
     */
    public void startCertificateSigning(Notification notification) {
        if (!ConnectivityChecker.isConnected(requireContext())) {
            showResult(ResultStatus.WARNING, getString(R.string.no_internet), Boolean.FALSE);
            return;
        }
        this.notificationUuid = notification.getNotificationUUID();
        showProgress(getString(R.string.communicating_with_server));
        this.viewModel.signCertificateRequest(notification, false);
    }

    /**
     * Sends "denied" for the notification and immediately shows the warning result without waiting
     * for the server reply; notificationUuid is not updated here.
     */
    public void handleReissueDenied(Notification notification) {
        showProgress(getString(R.string.communicating_with_server));
        this.viewModel.sendStatusInfo(new StatusInfoRequest("denied"), notification.getNotificationUUID());
        showResult(ResultStatus.WARNING, getString(R.string.reissuing_token_denied), Boolean.TRUE);
    }

    /**
     * The bulk event ids map to the same operation as their single forms, "SignAuthorization*" to
     * sign and "SealAuthorization*" to seal; the dialogs pass otp as true from their confirm path
     * and false from the other.
     */
    public void signNotification(Notification notification, boolean otp) {
        this.notificationUuid = notification.getNotificationUUID();
        if (notification.getEventId().equals("SignAuthorization") || notification.getEventId().equals("SignAuthorizationBulk")) {
            this.viewModel.signDocument(notification, otp, SignOpType.sign);
        } else if (notification.getEventId().equals("SealAuthorization") || notification.getEventId().equals("SealAuthorizationBulk")) {
            this.viewModel.signDocument(notification, otp, SignOpType.seal);
        }
        showProgress(getString(R.string.communicating_with_server));
    }

    /**
     * Gives child screens a back arrow whose click goes to BackPressClickListener with this
     * fragment; the title is a string resource id.
     */
    public void setToolbarTitle(int title) {
        Toolbar toolBar = this.activity.binding.toolbar;
        Objects.requireNonNull(toolBar);
        toolBar.setNavigationIcon(this.activity.getDrawable(R.drawable.back));
        toolBar.setTitle(title);
        toolBar.setNavigationOnClickListener(new BackPressClickListener(this));
    }

    /**
     * Toolbar of a child screen: the drawer stays closed and the back button is shown.
     * MainFragment overrides it to put the main toolbar back.
     */
    public void setupToolbar() {
        lockDrawer();
        showBackButton();
    }

    /**
     * Throws NullPointerException if the activity has no support action bar set.
     */
    public void showBackButton() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideBackButton() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Opens an InfoDialog unless the event is "CertificateReady" and isNonCustom is false; in that
     * case a success result replaces the dialog and "seen" is sent regardless of the
     * notification's current status.
     */
    public void showInfoDialog(Notification notification, boolean isLarge, boolean isNonCustom) {
        if (!"CertificateReady".equals(notification.getEventId()) || isNonCustom) {
            InfoDialog dialog = new InfoDialog(getContext(), notification);
            dialog.notificationListener = new NotificationListener() {
                @Override
                public void onStatusChanged(Notification notification) {
                    dialog.dismiss();
                }

                @Override
                public void onNotificationDismissed(Notification notification) {
                }

                @Override
                public void onNotificationUpdated(Notification notification) {
                    // "seen" is sent only while the notification has no status, so reopening an
                    // already seen notification sends nothing.
                    if (notification.getStatusInfo() == null) {
                        BaseFragment.this.viewModel.sendStatusInfo(new StatusInfoRequest("seen"), notification.getNotificationUUID());
                    }
                }
            };
            if (isLarge) {
                dialog.owner = this;
            }
            dialog.dismissListener = new DialogDismissHandler(this);
            dialog.show();
            // Invoked right after show so that opening the dialog itself marks the notification as
            // seen.
            dialog.notificationListener.onNotificationUpdated(notification);
            setDialogVisible(true, dialog);
            return;
        }
        showResult(ResultStatus.SUCCESS, getString(R.string.end_entity_created), Boolean.TRUE);
        this.viewModel.sendStatusInfo(new StatusInfoRequest("seen"), notification.getNotificationUUID());
    }

    /**
     * Times are whole seconds: the int cast binds to the millisecond difference before division.
     * For example, created at 10:00:00 with ttl 10:05:00 gives a total of 300000 ms, so 300 s; a
     * ttl 90 s from now gives 90. Remaining time is negative once the ttl has passed.
     */
    public void showActionDialog(Notification notification) throws ParseException {
        Date startDate = this.dateFormat.parse(notification.getTimeCreated());
        Date endDate = this.dateFormat.parse(notification.getTtl());
        int remainingTime = (int) (endDate.getTime() - Calendar.getInstance().getTimeInMillis()) / 1000;
        final ActionDialog actionDialog = new ActionDialog(getContext(), notification,
                (int) (endDate.getTime() - startDate.getTime()) / 1000, remainingTime);
        // Both buttons send the OTP through sendOtpForNotification; confirming passes showProgress
        // true and the other path false, then the dialog closes.
        actionDialog.actionListener = new NotificationListener() {
            @Override
            public void onStatusChanged(Notification notification) {
                BaseFragment.this.sendOtpForNotification(notification, true);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationDismissed(Notification notification) {
                BaseFragment.this.sendOtpForNotification(notification, false);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        actionDialog.dismissListener = new DialogCloseListener(this);
        actionDialog.show();
        // Only a notification without a status is reported as "seen", so reopening it does not
        // resend.
        if (notification.getStatusInfo() == null) {
            actionDialog.actionListener.onNotificationUpdated(notification);
        }
        setDialogVisible(true, actionDialog);
    }

    /**
     * Parses ttl twice, once for the remaining and once for the total seconds, with the same
     * arithmetic as showActionDialog; owner is set to this fragment.
     */
    public void showAuthorizeDialog(Notification notification) throws ParseException {
        int remainingTime = (int) (this.dateFormat.parse(notification.getTtl()).getTime() - Calendar.getInstance().getTimeInMillis()) / 1000;
        int totalTime = (int) (this.dateFormat.parse(notification.getTtl()).getTime() - this.dateFormat.parse(notification.getTimeCreated()).getTime()) / 1000;
        final AuthorizeActionDialog actionDialog = new AuthorizeActionDialog(requireContext(), notification, totalTime, remainingTime);
        AuthorizeCallback callback = new AuthorizeCallback() {
            public void onAccepted(Notification notification) {
                actionDialog.dismiss();
                // The identity the user picked in the dialog's list.
                BaseFragment.this.chooseIdentity(notification, actionDialog.selectedIdentity.getDigitalIdentityId());
            }

            public void onDenied(Notification notification) {
                // The local status is set and the notification recorded as acted on before sending,
                // so filterPending drops this notification right away.
                notification.setStatusInfo("denied");
                BaseFragment.this.notificationUuid = notification.getNotificationUUID();
                actionDialog.dismiss();
                BaseFragment.this.viewModel.sendStatusInfo(new StatusInfoRequest("denied"), notification.getNotificationUUID());
            }

            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        actionDialog.callback = callback;
        actionDialog.dismissListener = new DialogCloseListener(this);
        actionDialog.owner = this;
        actionDialog.show();
        if (notification.getStatusInfo() == null) {
            callback.onNotificationUpdated(notification);
        }
        setDialogVisible(true, actionDialog);
    }

    /**
     * Confirming leads to startCertificateRequest and the other button to startCertificateSigning;
     * in both the dialog is dismissed before the connectivity check, so an offline warning appears
     * with the dialog already closed.
     */
    public void showIssueCertDialog(Notification notification) {
        IssueCertDialog dialog = new IssueCertDialog(getContext(), notification);
        dialog.actionListener = new NotificationListener() {
            @Override
            public void onNotificationDismissed(Notification notification) {
                dialog.dismiss();
                BaseFragment.this.startCertificateSigning(notification);
            }

            @Override
            public void onStatusChanged(Notification notification) {
                dialog.dismiss();
                BaseFragment.this.startCertificateRequest(notification);
            }

            @Override
            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        dialog.dismissListener = new DialogCancelListener(this);
        dialog.show();
        // Unlike the action and authorize dialogs, "seen" is sent on every opening, whatever the
        // notification's status.
        dialog.actionListener.onNotificationUpdated(notification);
        setDialogVisible(true, dialog);
    }

    /**
     * Confirming calls startReissueCertificate and the other path handleReissueDenied; each runs
     * before the dialog is dismissed, and "seen" is sent on every opening.
     */
    public void showReissueDialog(Notification notification) {
        ReissueCertDialog dialog = new ReissueCertDialog(getContext(), notification);
        dialog.actionListener = new NotificationListener() {
            @Override
            public void onNotificationDismissed(Notification notification) {
                BaseFragment.this.handleReissueDenied(notification);
                dialog.dismiss();
            }

            @Override
            public void onStatusChanged(Notification notification) {
                BaseFragment.this.startReissueCertificate(notification);
                dialog.dismiss();
            }

            @Override
            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        dialog.dismissListener = new DialogDismissHandler(this);
        dialog.show();
        dialog.actionListener.onNotificationUpdated(notification);
        setDialogVisible(true, dialog);
    }

    /**
     * Same timing arithmetic as showActionDialog; both buttons sign through signNotification,
     * confirming with otp true and the other path with false, and propertyName is "sign" or "seal"
     * as chosen by handleNotification.
     */
    public void showSingleActionDialog(Notification notification, String propertyName) throws ParseException {
        Date endDate = this.dateFormat.parse(notification.getTtl());
        Date startDate = this.dateFormat.parse(notification.getTimeCreated());
        int remainingTime = (int) (endDate.getTime() - Calendar.getInstance().getTimeInMillis()) / 1000;
        int totalTime = (int) (endDate.getTime() - startDate.getTime()) / 1000;
        final SingleActionDialog actionDialog = new SingleActionDialog(getContext(), notification, totalTime, propertyName, remainingTime);
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onStatusChanged(Notification notification) {
                BaseFragment.this.signNotification(notification, true);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationDismissed(Notification notification) {
                BaseFragment.this.signNotification(notification, false);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        actionDialog.actionListener = listener;
        actionDialog.dismissListener = new DialogFinishListener(this);
        actionDialog.show();
        listener.onNotificationUpdated(notification);
        setDialogVisible(true, actionDialog);
    }

    /**
     * Used when the notification lists more than one file; apart from the dialog class and its
     * dismiss listener it behaves like showSingleActionDialog.
     */
    public void showBulkActionDialog(Notification notification, String propertyName) throws ParseException {
        Date endDate = this.dateFormat.parse(notification.getTtl());
        Date startDate = this.dateFormat.parse(notification.getTimeCreated());
        int remainingTime = (int) (endDate.getTime() - Calendar.getInstance().getTimeInMillis()) / 1000;
        int totalTime = (int) (endDate.getTime() - startDate.getTime()) / 1000;
        final BulkActionDialog actionDialog = new BulkActionDialog(getContext(), notification, totalTime, propertyName, remainingTime);
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onStatusChanged(Notification notification) {
                BaseFragment.this.signNotification(notification, true);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationDismissed(Notification notification) {
                BaseFragment.this.signNotification(notification, false);
                actionDialog.dismiss();
            }

            @Override
            public void onNotificationUpdated(Notification notification) {
                BaseFragment.this.viewModel.sendDocumentStatus(new StatusInfoRequest("seen"), notification.getNotificationUUID());
            }
        };
        actionDialog.actionListener = listener;
        actionDialog.dismissListener = new DialogHideListener(this);
        actionDialog.show();
        listener.onNotificationUpdated(notification);
        setDialogVisible(true, actionDialog);
    }

    /**
     * If the view-model call throws, the exception is only printed and no progress dialog opens,
     * though notificationUuid and currentNotification are already updated.
     */
    public void chooseIdentity(Notification notification, int position) {
        this.notificationUuid = notification.getNotificationUUID();
        try {
            this.currentNotification = notification;
            this.viewModel.chooseDigitalIdentity(notification, position);
            showProgress(getString(R.string.communicating_with_server));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The external auth token is read from the payload inside the try, so a missing payload piece
     * is caught and printed like a failing send, with no progress dialog.
     */
    public void sendOtpForNotification(Notification notification, boolean showProgress) {
        this.notificationUuid = notification.getNotificationUUID();
        try {
            this.viewModel.sendOtp(notification.getPayloadObject().getData().getExternalAuthToken(), showProgress);
            showProgress(getString(R.string.communicating_with_server));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for the "notification_arrived" action; each such broadcast reaches
     * refreshNotifications through receiver.
     */
    public void registerNotificationReceiver() {
        // Must be paired with onPause, which unregisters the receiver.
        this.activity.registerReceiver(this.receiver, new IntentFilter("notification_arrived"));
    }

    /**
     * Clearing the stored time means the first refresh click after returning to the screen is
     * never throttled.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.lastRefreshTime = 0;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered;
     * catching it lets screens that skipped registerNotificationReceiver pause without crashing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            this.activity.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use; requireActivity throws IllegalStateException if called while the
     * fragment is not attached.
     */
    public SecurePreferences getPreferences() {
        if (this.preferences == null) {
            this.preferences = new SecurePreferences(requireActivity());
        }
        return this.preferences;
    }

    /**
     * The same account becomes both the default and the active session of this fragment's view
     * model.
     */
    public void setSession(OtpAccount session) {
        this.viewModel.defaultSession = session;
        this.viewModel.activeSession = session;
    }

    public void refreshNotifications() {
        if (this.refreshEnabled) {
            // handleNotification clears refreshEnabled; closing the request's dialog sets it again
            // (DialogCloseListener, the dialogs' onStop).
            this.viewModel.fetchNotifications("false", 0, 10);
        }
    }

    /**
     * Adds or removes the dialog in the activity's activeDialogs and overwrites dialogShown with
     * the given flag.
     */
    public void setDialogVisible(boolean dialogVisible, Dialog dialog) {
        this.dialogShown = dialogVisible;
        if (dialogVisible) {
            this.activity.activeDialogs.add(dialog);
        } else {
            this.activity.activeDialogs.remove(dialog);
        }
    }

    /**
     * Keeps only unexpired notifications with no status, other than the one being acted on
     * (notificationUuid). The input list is not modified, and an empty input gives an empty
     * result.
     */
    public ArrayList<Notification> filterPending(ArrayList<Notification> notifications) {
        ArrayList<Notification> filtered = new ArrayList<>();
        // Example: with A expired, B marked "seen", C unmarked but matching notificationUuid and D
        // unmarked and unexpired, only D is returned.
        for (Notification notification : notifications) {
            if (!notification.getExpired() && notification.getStatusInfo() == null
                    && !notification.getNotificationUUID().equals(this.notificationUuid)) {
                filtered.add(notification);
            }
        }
        return filtered;
    }

    /**
     * Clears refreshEnabled before dispatching, for every type and event id, including ones that
     * open no dialog. Unknown types and event ids fall through without a dialog.
     */
    public void handleNotification(Notification notification) {
        this.refreshEnabled = false;
        String type = notification.getType();
        // Switching on a String throws NullPointerException when the notification has no type.
        switch (type) {
            case "regular_authorization":
                if (notification.getEventId().equals("RequestCertificate")) {
                    showIssueCertDialog(notification);
                } else if (notification.getEventId().equals("ReissueCertificate")) {
                    showReissueDialog(notification);
                }
                break;
            case "info":
                showInfoDialog(notification, true, false);
                break;
            case "authentication":
                try {
                    showActionDialog(notification);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "strict_authorization":
                try {
                    String eventId = notification.getEventId();
                    switch (eventId) {
                        case "SignAuthorization":
                            // More than one file opens the bulk dialog; one file or an empty list
                            // opens the single dialog.
                            if (notification.getPayloadObject().getData().getActionData().getFilenames().size() > 1) {
                                showBulkActionDialog(notification, "sign");
                            } else {
                                showSingleActionDialog(notification, "sign");
                            }
                            break;
                        case "SealAuthorization":
                            if (notification.getPayloadObject().getData().getActionData().getFilenames().size() > 1) {
                                showBulkActionDialog(notification, "seal");
                            } else {
                                showSingleActionDialog(notification, "seal");
                            }
                            break;
                        case "IdentitySelection":
                            showAuthorizeDialog(notification);
                            break;
                        default:
                            break;
                    }
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
