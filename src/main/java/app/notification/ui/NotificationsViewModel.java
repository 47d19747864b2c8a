package app.notification.ui;

import android.app.Application;

import app.auth.signing.AuthViewModel;
import app.auth.signing.SingleEventLiveData;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

public class NotificationsViewModel extends AuthViewModel {

    /**
     * Carries appended pages. ErrorLogObserver posts null to it when a page request fails.
     */
    public final SingleEventLiveData<CalligraphyResponse> responseLiveData = new SingleEventLiveData<>();

    public NotificationsViewModel(Application application) {
        super(application);
    }

}
