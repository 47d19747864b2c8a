package app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MainBinding2;
import app.ui.decor.BottomSpaceDecoration;
import app.auth.callbacks.DigitalIdentityCallback;
import app.ui.main.list.IdentityAdapter;
import app.notification.ui.NotificationContainerFragment;
import app.dialogs.callbacks.ActionCallback;
import app.auth.signing.AuthViewModel;
import app.auth.signing.BaseFragment;
import app.auth.signing.DigitalIdentityConsumer;
import app.auth.signing.SelectedIdentityErrorConsumer;
import app.api.auth.ConnectivityChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Main view of the authenticator, displays the list of digital identities.
 */
public class NotificationFragment extends BaseFragment implements DigitalIdentityCallback {
    /**
     * Obtained in onCreateView and used by the observers and by identity loading.
     */
    public OtpViewModel viewModel;
    public MainBinding2 binding;
    public View rootView;
    
    public IdentityAdapter identityPresenter;
    
    public boolean showSuccess;
    
    /**
     * When showSuccess is true, the first view shows the account-set-up status and fetches the
     * uuid instead of restoring the session.
     */
    public NotificationFragment(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }
    
    /**
     * Null until onCreateOptionsMenu runs, so badgeListener must not fire before the options menu
     * exists.
     */
    public Menu menu;
    
    /**
     * Item 0 of the menu is taken to be the notification entry; the size checks keep an empty menu
     * from throwing.
     */
    public final ActionCallback badgeListener = new ActionCallback() {
        
        @Override
        public void onBadgeChanged(boolean showBadge) {
            if (showBadge) {
                if (menu.size() > 0) {
                    showNewNotificationIcon(menu);
                }
            }
            else {
                if (menu.size() > 0) {
                    MenuItem notification = menu.getItem(0);
                    notification.setIcon(t0().getDrawable(R.drawable.white_notificationicon));
                }
            }
        }
    };
    
    /**
     * Keeps the menu so badgeListener can swap the icon of its first item later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        this.menu = menu;
        menuInflater.inflate(R.menu.menu_main, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_notification, container, false);
        rootView = view;
        
        // missingId is set before each lookup, so the exception at the end names the first view
        // that is absent.
        int missingId = R.id.buttonPullDown;
        Button buttonPullDown = (Button) view.findViewById(R.id.buttonPullDown);
        if (buttonPullDown != null) {
            missingId = R.id.imageViewBadge;
            ImageView imageViewBadge = (ImageView) view.findViewById(R.id.imageViewBadge);
            if (imageViewBadge != null) {
                missingId = R.id.imageViewNotification;
                ImageView imageViewNotification = (ImageView) view.findViewById(R.id.imageViewNotification);
                if (imageViewNotification != null) {
                    // The root view is cast to LinearLayout, so the layout root must be one, or
                    // this throws ClassCastException.
                    LinearLayout layout = (LinearLayout) view;
                    missingId = R.id.recyclerViewIdentities;
                    RecyclerView recyclerViewIdentities = (RecyclerView) view.findViewById(R.id.recyclerViewIdentities);
                    if (recyclerViewIdentities != null) {
                        missingId = R.id.textViewNoIdentities;
                        TextView textViewNoIdentities = (TextView) view.findViewById(R.id.textViewNoIdentities);
                        if (textViewNoIdentities != null) {
                            missingId = R.id.welcomeTitle;
                            TextView welcomeTitle = (TextView) view.findViewById(R.id.welcomeTitle);
                            if (welcomeTitle != null) {
                                missingId = R.id.welcomeTitleCloudText;
                                TextView welcomeTitleCloudText = (TextView) view.findViewById(R.id.welcomeTitleCloudText);
                                if (welcomeTitleCloudText != null) {
                                    // The root layout is passed twice, once as the root and once
                                    // as a content view.
                                    binding = new MainBinding2(layout, buttonPullDown, imageViewBadge, imageViewNotification,
                                            layout, recyclerViewIdentities, textViewNoIdentities, welcomeTitle,
                                            welcomeTitleCloudText);
                                    y0(true);
                                    
                                    // Badge changes are routed to this fragment's listener, which
                                    // swaps the notification icon.
                                    actionCallback = badgeListener;
                                    host = this;
                                    
                                    viewModel = d.i.b.e_2.y(this).a(OtpViewModel.class);
                                    
                                    rootScreen = true;
                                    initToolbar();
                                    
                                    // Each result stream gets its own observer bound to this
                                    // fragment.
                                    viewModel.authResult.d(this, new AuthenticationObserver(this));
                                    viewModel.baseResult.d(this, new UserDisabledObserver(this));
                                    viewModel.ntpResult.d(this, new ClockSyncObserver(this));
                                    viewModel.ackResponse.d(this, new AckResponseObserver(this));
                                    viewModel.notifications.d(this, new NotificationsObserver(this));
                                    viewModel.selectedIdentity.d(this, new DigitalIdentityObserver(this));
                                    viewModel.digitalIdentities.d(this, new DigitalIdentitiesObserver(this));
                                    
                                    activity.menuSearch.setVisible(true);
                                    
                                    activity.showBackButton();
                                    
                                    activity.menuAdd.setVisible(true);
                                    activity.menuSync.setVisible(true);
                                    
                                    activity.unlockDrawer();
                                    
                                    // The flag is cleared so that a recreated view restores the
                                    // session instead of repeating the success status.
                                    if (showSuccess) {
                                        showSuccess = false;
                                        showStatus(ResultStatus.SUCCESS, getString(R.string.account_set_up), true);
                                        viewModel.fetchUuid();
                                    } else {
                                        viewModel.restoreSession(null);
                                    }
                                    
                                    // The loading message is shown after the fetch or restore has
                                    // been started.
                                    showProgressMessage(getString(R.string.loading));
                                    
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    binding.identitiesList.setLayoutManager(layoutManager);
                                    binding.identitiesList.setNestedScrollingEnabled(false);
                                    
                                    // set padding for recycler
                                    binding.identitiesList.h(new BottomSpaceDecoration(50));
                                    
                                    binding.pullDownButton.setOnClickListener(new NavigateToScreenClickListener(this));
                                    
                                    binding.serverSyncButton.setOnClickListener(new ServerSyncClickListener(this));
                                    
                                    return rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; the message carries its resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Opens the notification screen for the notification item; every item is reported as handled.
     */
    @Override
    public boolean c0(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            openFragment(new NotificationContainerFragment());
            return true;
        }
        
        return true;
    }
    
    /**
     * A cancelled action fetches the uuid again.
     */
    @Override
    public void onCancel() {
        viewModel.fetchUuid();
    }
    
    @Override
    public void onIdentityReceived(DigitalIdentity digitalIdentity) {
        // Without a connection only a warning is shown, and no progress message or request is
        // started.
        if (!ConnectivityChecker.isConnected(t0())) {
            showStatus(ResultStatus.WARNING, getString(R.string.no_internet), false);
            return;
        }
        
        showProgressMessage(getString(R.string.communicating_with_server));
        AuthViewModel authViewModel = this.viewModel;
        String digitalIdentityUUID = digitalIdentity.getDigitalIdentityUUID();
        String uuid = authViewModel.getPreferences().getString("uuid");
        // The identity is requested with the uuid stored in preferences and delivered on the main
        // thread. The subscription is kept in the view model's disposables.
        authViewModel.disposables.c(authViewModel.repository.getDigitalIdentity(uuid, digitalIdentityUUID, authViewModel.getAuthorization())
                .f(h.a.o.a.a_4).b(AndroidSchedulers.mainThread())
                .c(new DigitalIdentityConsumer(authViewModel), new SelectedIdentityErrorConsumer(authViewModel)));
    }
    
    @Override
    public void j0() {
        super.j0();
        // The badge image is hidden whenever this runs, after the superclass call.
        binding.badgeImage.setVisibility(View.GONE);
    }
    
    /**
     * Assumes the menu has at least one item; badgeListener checks this before calling.
     */
    public void showNewNotificationIcon(Menu menu) {
        MenuItem notification = menu.getItem(0);
        notification.setIcon(t0().getDrawable(R.drawable.toolbar_new_notification_red));
    }
    
}
