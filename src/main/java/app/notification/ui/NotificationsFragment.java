package app.notification.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.binding.ListBinding;
import app.auth.signing.BaseFragment;
import notifications.ui.NotificationAdapter;
import app.dialogs.callbacks.ReminderCallback;
import app.dialogs.callbacks.ResultCallback;
import app.dialogs.callbacks.StatusCallback;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;
import rs.netset.secureauth.presentation.model.StatusInfoRequest;

/**
 * One notification list. readOnly true selects the read list and false the unread one; the same
 * flag decides whether expired items are filtered.
 */
public class NotificationsFragment extends BaseFragment implements StatusCallback {
    public NotificationsViewModel viewModel;
    public NotificationAdapter adapter;
    public ArrayList<Notification> notifications;
    public ArrayList<Notification> displayedNotifications;
    public ListBinding binding;
    public View rootView;
    /**
     * Paging offset of the last scroll load: the number of rows loaded when it was asked for.
     * reloadNotifications always requests from 0.
     */
    public int offset = 0;
    public final boolean readOnly;
    /**
     * Server-reported total, compared with the loaded count to decide whether more pages remain.
     */
    public int totalCount = 0;
    public final ResultCallback parentCallback;


    public NotificationsFragment(Boolean readOnly, ResultCallback parentCallback) {
        this.readOnly = readOnly;
        this.parentCallback = parentCallback;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only group 0 items are handled: the notification id from the arguments is reported as
        // "discarded".
        if (item.getGroupId() == 0) {
            showProgress(getString(R.string.communicating_with_server));
            StatusInfoRequest body = new StatusInfoRequest("discarded");
            String notificationId = getPreferences().readString("notificationId");
            viewModel.sendStatusInfo(body, notificationId);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        int missingId = R.id.dataUsageProgressBar;
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.dataUsageProgressBar);
        if (progressBar != null) {
            missingId = R.id.recyclerViewNotifications;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotifications);
            if (recyclerView != null) {
                missingId = R.id.textViewNoNotifications;
                TextView textView = (TextView) rootView.findViewById(R.id.textViewNoNotifications);
                if (textView != null) {
                    binding = new ListBinding((ConstraintLayout) rootView, progressBar, recyclerView, textView);
                    viewModel = new ViewModelProvider(this).get(NotificationsViewModel.class);
                    setupToolbar();
                    showProgress(getString(R.string.communicating_with_server));
                    // The first page starts at offset 0 with 50 items, the same page size
                    // ScrollLoadListener asks for per step.
                    viewModel.fetchNotifications(String.valueOf(readOnly), offset, 50);
                    // Each stream gets its own observer, for this view only. The ones that send
                    // a status use notificationId and clear it afterwards.
                    viewModel.reissueResult.observe(getViewLifecycleOwner(), new NotificationsLoadObserver(this));
                    viewModel.errorResult.observe(getViewLifecycleOwner(), new StatusToastObserver(this));
                    viewModel.loginResult.observe(getViewLifecycleOwner(), new NotificationRefreshObserver(this));
                    viewModel.responseLiveData.observe(getViewLifecycleOwner(), new NotificationsAppendObserver(this));
                    viewModel.authDeniedResult.observe(getViewLifecycleOwner(), new TokenDenialObserver(this));
                    viewModel.authConfirmedResult.observe(getViewLifecycleOwner(), new TokenCreationObserver(this));
                    viewModel.identityResult.observe(getViewLifecycleOwner(), new ReissueCertificateObserver(this));
                    viewModel.certificateResult.observe(getViewLifecycleOwner(), new AuthorizationResponseObserver(this));
                    viewModel.loadingState.observe(getViewLifecycleOwner(), new BooleanConfirmObserver(this));
                    endEntityCreated = true;
                    binding.recyclerView.addOnScrollListener(new ScrollLoadListener(this));
                    reminderCallback = refreshListener;
                    binding.recyclerView.setOnCreateContextMenuListener(this);
                    return rootView;
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reloads this list and then the sibling tab through the container, so both sides of the read
     * flag refresh together.
     */
    public final ReminderCallback refreshListener = new ReminderCallback() {
        @Override
        public void onRefresh() {
            reloadNotifications();
            if (readOnly) {
                ((NotificationContainerFragment.ReadStateListener) parentCallback).container.unreadFragment.reloadNotifications();
            } else {
                ((NotificationContainerFragment.ReadStateListener) parentCallback).container.readFragment.reloadNotifications();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerNotificationReceiver();
    }

    /**
     * Always fetches the first page (offset 0, 50 items) for this tab's read flag.
     */
    public void reloadNotifications() {
        viewModel.fetchNotifications(String.valueOf(readOnly), 0, 50);
    }
}
