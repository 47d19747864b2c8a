package app.auth.signing;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.lifecycle.AndroidViewModel;

import io.jsonwebtoken.Jwts;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.network.api.http.client.config.HttpConfigs;

import rs.netset.samapi.SignOpType;
import rs.netset.samapi.sam.interfaces.sap.keygen.CsrADReq;
import rs.netset.samapi.sam.interfaces.sap.sign.SADRequest;
import rs.netset.secureauth.presentation.model.AuthenticationResponse;
import rs.netset.secureauth.presentation.model.BaseResponse;
import rs.netset.secureauth.presentation.model.CalligraphyResponse;
import rs.netset.secureauth.presentation.model.ChosenDigitalIdentityRequest;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.NtpResponse;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

import app.api.SecureAuthApi;
import app.security.pin.PinCipher;
import app.security.keystore.KeyStoreCipher;
import app.storage.prefs.SecurePreferences;
import app.otp.OtpAccount;

/**
 * ViewModel class for authentication operations.
 * Handles API calls, authentication, PIN management, and session management.
 */
public class AuthViewModel extends AndroidViewModel {
    /**
     * API service used for logins.
     */
    public SecureAuthApi secureApiService;
    /**
     * Default OTP account.
     */
    public OtpAccount defaultSession;
    /**
     * Active OTP account.
     */
    public OtpAccount activeSession;
    /**
     * Secure shared preferences.
     */
    public SecurePreferences preferences;
    /**
     * API service for general operations.
     */
    public SecureAuthApi apiService;
    /**
     * Composite disposable for RxJava subscriptions.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final SingleEventLiveData<Boolean> loadingState = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> certificateResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> sadResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<AuthenticationResponse> authResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> signDocumentResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> csrResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> identityResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> reissueResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> loginResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> logoutResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> logResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> sadStatusResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<ArrayList<DigitalIdentity>> digitalIdentities = new SingleEventLiveData<>();
    public final SingleEventLiveData<DigitalIdentity> selectedIdentity = new SingleEventLiveData<>();
    public final SingleEventLiveData<BaseResponse> baseResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<NtpResponse> ntpResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> actionResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> authConfirmedResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> authDeniedResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> authorizationResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> notificationsResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> calligraphyResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> errorResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> keyRetrievalResult = new SingleEventLiveData<>();
    public final SingleEventLiveData<Boolean> loading = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> progressInfo = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> subscribeStatus = new SingleEventLiveData<>();
    public final SingleEventLiveData<CalligraphyResponse> resetResult = new SingleEventLiveData<>();
    /**
     * List of digital identities.
     */
    public final ArrayList<DigitalIdentity> identityList = new ArrayList<>();
    /**
     * Counter for wrong PIN attempts.
     */
    public int wrongPinCount;
    /**
     * Application context, for callers outside the view model.
     */
    public final Application context;

    /**
     * Creates a new AuthViewModel instance.
     * 
     * @param application Application instance
     */
    public AuthViewModel(final Application application) {
        super(application);
        context = application;
        wrongPinCount = getPreferences().readInt("wrong_pins");
        
        // Initialize API services
        apiService = HttpConfigs.getApiRetrofit(application).create(SecureAuthApi.class);
        secureApiService = HttpConfigs.getSecureRetrofit(application).create(SecureAuthApi.class);
        
        try {
            // Initialize default session from stored OTP
            final KeyStoreCipher keyStoreCipher = new KeyStoreCipher("dec");
            defaultSession = new OtpAccount(keyStoreCipher.decryptText("otp", getPreferences().readBytes("shared_otp")));
            activeSession = defaultSession;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an authentication token for a transaction.
     * Uses the active OTP account to authenticate and get a token.
     * 
     * @param viewModel AuthViewModel instance
     * @param transactionId Transaction ID for the authentication
     * @return Authentication token or empty string if there is no active account
     */
    public static String fetchAccessTokenWithSession(final AuthViewModel viewModel, final String transactionId) {
        String authToken = "";
        if (viewModel.activeSession != null) {
            // Sync time with server
            viewModel.activeSession.refresh(viewModel.getServerTime());
            final String userEmail = viewModel.getPreferences().readString("user_email");
            final String responseString = userEmail.equals("NON_EXISTING_KEY") ? viewModel.getPreferences().readString("uuid") : userEmail;
            
            // Login with transaction
            final AuthenticationResponse response = viewModel.secureApiService.loginWithTransaction("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", responseString, viewModel.activeSession.code, transactionId).blockingGet();
            authToken = response.getAccessToken();
        }
        return authToken;
    }

    /**
     * Fetches an authentication token.
     * Uses the active OTP account to authenticate.
     * 
     * @param viewModel AuthViewModel instance
     * @return Authentication token or empty string if there is no active account
     */
    public static String fetchAccessToken(final AuthViewModel viewModel) {
        String authToken = "";
        if (viewModel.activeSession != null) {
            // Sync time with server
            viewModel.activeSession.refresh(viewModel.getServerTime());
            final String userEmail = viewModel.getPreferences().readString("user_email");
            final String responseString = userEmail.equals("NON_EXISTING_KEY") ? viewModel.getPreferences().readString("uuid") : userEmail;
            
            final AuthenticationResponse response = viewModel.secureApiService.loginWithUsernameAndTotp("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", responseString, viewModel.activeSession.code).blockingGet();
            authToken = response.getAccessToken();
        }

        return authToken;
    }

    /**
     * Disposes all subscriptions when ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
    }

    /**
     * Sends status information about a notification.
     * 
     * @param statusInfoRequest Status information request
     * @param transactionId Transaction ID
     */
    public void sendStatusInfo(final StatusInfoRequest statusInfoRequest, final String transactionId) {
        final String uuid = preferences.readString("uuid");
        disposables.add(apiService.acknowledgeNotification("application/json", getBearerToken(), uuid, transactionId, statusInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult::setValue, new ErrorLogHandler(this)));
    }

    /**
     * Logs in with the given OTP account, or with the default one when none is given.
     * 
     * @param session OTP account to log in with
     */
    public void restoreSession(OtpAccount session) {
        String email = "";
        if (session == null) {
            session = defaultSession;
        } else {
            this.activeSession = session;
            email = session.name.substring(session.name.length() - 36);
        }

        if (session != null) {
            session.refresh(getServerTime());

            if (email.equals("")) {
                email = getPreferences().readString("user_email");
                if (email.equals("NON_EXISTING_KEY")) {
                    email = getPreferences().readString("uuid");
                }
            }

            disposables.add(secureApiService.loginWithUsernameAndTotp("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "mobile-app", email, session.code)
                    // the token is read against the synced clock: an expired one takes LoginErrorHandler's 401 path
                    .doOnSuccess(response -> HttpConfigs.getUserInfo(response.getAccessToken(), getApplication()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginSuccessConsumer(this), new LoginErrorHandler(this)));
        }
    }

    /**
     * Verifies a user PIN.
     * Also handles wrong PIN attempts and application locking.
     * 
     * @param pin PIN to verify
     * @param isNewWrongPin Whether a wrong PIN is counted as an attempt
     * @return Result of PIN verification
     */
    public String verifyPin(final String pin, final boolean isNewWrongPin) {
        try {
            if (pin.length() == 0) {
                return "notify_login_pin_empty";
            }

            final String statusMsg = new PinCipher(getApplication()).verifyPin(pin);
            maskPin(pin);

            if (statusMsg.equals("correct_pin")) {
                wrongPinCount = 0;
                getPreferences().writeBoolean("wrong_pins_warning", false);
                getPreferences().writeInt("wrong_pins", 0);

                return "success";
            }
            if (isNewWrongPin) {
                return handleWrongPin();
            }
            return "notify_wrong_pin";
        } catch (final NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | InvalidKeySpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (final BadPaddingException e) {
            e.printStackTrace();
            if (isNewWrongPin) {
                return handleWrongPin();
            }
            return "notify_wrong_pin";
        }

        return "notify_an_error_occurred";
    }

    /**
     * Chooses a digital identity for a notification.
     * 
     * @param notification Notification with digital identity selection
     * @param digitalIdentityId Id of the selected digital identity
     */
    public void chooseDigitalIdentity(final Notification notification, final int digitalIdentityId) {
        final String notificationObjectId =
                notification.getPayloadObject().getData().getActionData().getNotificationObjectId();

        final ChosenDigitalIdentityRequest chosenDigitalIdentityRequest =
                new ChosenDigitalIdentityRequest(notificationObjectId, digitalIdentityId);

        final String bearerToken = getBearerToken();
        String origin = notification.getOrigin();
        origin = origin.toUpperCase();

        disposables.add(apiService.chooseDigitalIdentity(bearerToken, origin, chosenDigitalIdentityRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IdentityChosenHandler(this, chosenDigitalIdentityRequest), new ErrorLogConsumer(this)));
    }

    /**
     * Creates a masked representation of a PIN.
     * 
     * @param pin PIN to mask
     * @return Masked PIN string
     */
    public String maskPin(final String pin) {
        final StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < pin.length(); i++) {
            buffer.append('a');
        }

        return buffer.toString();
    }

    /**
     * Calls a URL after putting a signed token with an OTP into it.
     * 
     * @param url URL to call, with an {APP_TOKEN} placeholder
     * @param notify Whether the current OTP is sent instead of a fixed value
     * @throws UnsupportedEncodingException If URL encoding fails
     */
    public void sendOtp(String url, final boolean notify) throws UnsupportedEncodingException, android.content.pm.PackageManager.NameNotFoundException {
        url = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
        final HashMap<String, Object> claims = new HashMap<>();

        defaultSession.refresh(getServerTime());

        if (notify) {
            claims.put("totp", defaultSession.code);
        } else {
            claims.put("totp", "1234");
        }

        // The deployment's key (manifest meta-data external_auth_key), shared with the relying party.
        final String wrapSecret = getApplication().getPackageManager()
                .getApplicationInfo(getApplication().getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData.getString("external_auth_key");
        byte[] wrapSecretBytes = Base64.decode(wrapSecret, Base64.NO_WRAP);
        final SecretKeySpec key = new SecretKeySpec(wrapSecretBytes, "HmacSHA256");

        final String jwt = Jwts.builder().addClaims(claims).signWith(key).compact();

        url = url.replace("{APP_TOKEN}", URLEncoder.encode(jwt, StandardCharsets.UTF_8.name()));

        disposables.add(apiService.fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingStateConsumer(this, notify), new LoadingStopHandler(this)));
    }

    /**
     * Runs the certificate request of a notification in the background.
     * 
     * @param notification Notification with certificate data
     * @param accepted Whether the user confirmed the request; passed on to the task and its error handler
     */
    @SuppressLint("CheckResult")
    public void signCertificateRequest(final Notification notification, final boolean accepted) {
        final CsrADReq csrAdReqData = notification.getPayloadObject().getData().getKeyData().getCsrAdReqData();
        final String digitalIdentityUUID = notification.getPayloadObject().getData().getKeyData().getDigitalIdentityUUID();

        final RemoteSigningCertificateTask task = new RemoteSigningCertificateTask(this, csrAdReqData, digitalIdentityUUID, accepted);
        Maybe.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SigningKeyHandler(this), new SigningKeyErrorHandler(this, accepted));
    }

    /**
     * Gets the Bearer token for API authorization.
     * 
     * @return Bearer token string
     */
    public String getBearerToken() {
        return "Bearer " + getPreferences().readString("access_token");
    }

    /**
     * Fetches the digital identities of the current user.
     */
    public void fetchDigitalIdentities() {
        final String email = getPreferences().readString("uuid");
        final String bearer = getBearerToken();
        disposables.add(apiService.getDigitalIdentities(email, bearer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DigitalIdentitiesConsumer(this), new DigitalIdentitiesErrorConsumer(this)));
    }

    /**
     * Requests a page of notifications.
     * 
     * @param query Search query
     * @param page Page number
     * @param limit Results per page
     */
    public void fetchNotifications(String query, int page, int limit) {
        String bearer = getBearerToken();
        String authId = preferences.readString("uuid");
        String pageNo = String.valueOf(page);
        String pageLimit = String.valueOf(limit);

        disposables.add(apiService.getNotifications("application/json", bearer, authId, pageNo, pageLimit, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The fragment's own list observers read reissueResult; BaseFragment's
                    // NotificationsConsumer (push and refresh) reads notificationsResult.
                    reissueResult.setValue(response);
                    notificationsResult.setValue(response);
                }, new OperationErrorHandler(this)));
    }

    /**
     * Gets the current server time.
     * Calculates based on last synced time and device time.
     * 
     * @return Current server time in milliseconds
     */
    public Long getServerTime() {
        // Calculate server time based on last sync
        final Long lastSyncedServerTime = preferences.readLong("server_date_when_synced");
        final Long currentPhoneTime = preferences.readLong("phone_date_when_synced");
        final long timeNow = Calendar.getInstance().getTimeInMillis();

        if (lastSyncedServerTime > 0L && ((lastSyncedServerTime - currentPhoneTime) > 1000L || (lastSyncedServerTime - currentPhoneTime) < -1000L)) {
            return timeNow + (lastSyncedServerTime - currentPhoneTime);
        }

        return timeNow;
    }

    /**
     * Gets the SecurePreferences instance.
     * Lazily initializes the preferences if needed.
     * 
     * @return SecurePreferences instance
     */
    public SecurePreferences getPreferences() {
        if (preferences == null) {
            preferences = new SecurePreferences(getApplication());
        }

        return preferences;
    }

    /**
     * Logs an analytics event.
     * 
     * @param eventName Name of the event
     * @param value Event value
     */
    public void logAnalyticsEvent(final String eventName, final String value) {
        final Bundle bundle = new Bundle();
        bundle.putString(eventName, value);
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplication());
        firebaseAnalytics.logEvent("android_" + eventName, bundle);
    }

    /**
     * Logs an error and reports it as an analytics event.
     *
     * @param eventName Name of the event
     * @param message Error message
     */
    public void logError(final String eventName, final String message) {
        Log.e("AuthViewModel", eventName + ": " + message);
        logAnalyticsEvent(eventName, message);
    }

    public void setSession(final OtpAccount session) {
        this.defaultSession = session;
        this.activeSession = session;
    }

    @SuppressLint("CheckResult")
    public void signDocument(Notification notification, boolean x509, SignOpType signOpType) {
        final SADRequest sadRequest =
                notification.getPayloadObject().getData().getActionData().getSadRequest();

        final SadSendTask task = new SadSendTask(this, sadRequest, x509, signOpType);
        Maybe.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SignFileResultConsumer(this), new SignFileErrorHandler(this));
    }

    public void sendDocumentStatus(final StatusInfoRequest statusInfoRequest,
                                   final String uuid) {
        final String authId = preferences.readString("uuid");
        disposables.add(apiService.updateNotification("application/json", getBearerToken(), authId, uuid, statusInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutResult::setValue, new SubscriptionErrorHandler(this)));
    }

    /**
     * Counts a wrong PIN. On the third one the stored data is cleared, keeping only
     * the OTP, language, push token and uuid; on the second one a warning is flagged.
     */
    public final String handleWrongPin() {
        wrongPinCount++;
        getPreferences().writeInt("wrong_pins", wrongPinCount);
        if (wrongPinCount == 3) {
            final String current_language = getPreferences().readString("current_language");
            final String firebase_token = getPreferences().readString("firebase_token");
            final String uuid = getPreferences().readString("uuid");
            final byte[] shared_otp = getPreferences().readBytes("shared_otp");

            SharedPreferences preferences = getPreferences().context.getSharedPreferences("netset_secure_auth_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();

            getPreferences().writeBytes("shared_otp", shared_otp);
            getPreferences().writeString("current_language", current_language);
            getPreferences().writeString("firebase_token", firebase_token);
            getPreferences().writeString("uuid", uuid);
            return "application_locked";
        } else if (wrongPinCount == 2) {
            getPreferences().writeBoolean("wrong_pins_warning", true);
        }
        return "notify_wrong_pin";
    }
}
