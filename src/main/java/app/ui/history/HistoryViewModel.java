/*
 * Holds history-screen state across configuration changes. This covers the digital-identity filter
 * and the date range, the restored OTP account and uuid, and the shared list with the LiveData
 * that the Rx consumers publish into and the fragment observes.
 */
package app.ui.history;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Calendar;

import app.auth.signing.AuthViewModel;
import app.auth.signing.SingleEventLiveData;
import app.otp.OtpAccount;

import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;
import rs.netset.secureauth.presentation.model.SigningData;

public class HistoryViewModel extends AuthViewModel {

    public String uuid = "";
    public final MutableLiveData<ArrayList<HistoryActionResponseNew>> historyLiveData = new MutableLiveData<>();
    public final SingleEventLiveData<SigningData> signingDataLiveData = new SingleEventLiveData<>();

    public String diFilter = "";
    public Calendar fromDate, toDate;

    public int pageSize = 50;
    public OtpAccount otpData = null;

    /**
     * One list instance: HistoryResponseConsumer refills it in place, and both history consumers
     * publish it.
     */
    public final ArrayList<HistoryActionResponseNew> historyList = new ArrayList<>();

    public HistoryViewModel(Application application) {
        super(application);

        fromDate = Calendar.getInstance();
        // toDate stays at now while fromDate moves back seven days. Calendar is lenient by
        // default, so a day-of-year below 1 rolls into the previous year; for example, January 3
        // becomes December 27.
        toDate = Calendar.getInstance();

        // the default range starts one week back
        fromDate.set(Calendar.DAY_OF_YEAR, fromDate.get(Calendar.DAY_OF_YEAR) - 7);
    }

    @Override
    public void onCleared() {
        // Disposing the inherited subscriptions stops the Rx consumers from writing to this model
        // after it is cleared.
        disposables.dispose();
        disposables.dispose();
    }
}
