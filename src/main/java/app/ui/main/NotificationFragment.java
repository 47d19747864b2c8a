/*
 * Builds the digital-identity list screen. It inflates and checks its views, sets the hosting
 * activity's toolbar, menu items and drawer to their top-level state, and subscribes one observer
 * per OtpViewModel stream. At start-up it either shows a set-up success message and fetches
 * identities, or restores the session; a loading indicator is shown in both cases. When an
 * identity is chosen, its details are requested from the API on an IO thread, and consumers bound
 * to the view model handle the reply. The toolbar notification icon switches between a plain and a
 * red drawable through badgeListener.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MainNotificationBinding;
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
import io.reactivex.schedulers.Schedulers;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Main view of the authenticator, displays the list of digital identities.
 */
public class NotificationFragment extends BaseFragment implements DigitalIdentityCallback {
    /**
     * Obtained in onCreateView. It is also used as its AuthViewModel supertype when an identity is
     * requested.
     */
    public OtpViewModel viewModel;
    public MainNotificationBinding binding;
    public View rootView;
    
    public IdentityAdapter identityPresenter;
    
    /**
     * Read once in onCreateView and cleared there, so a recreated view restores the session
     * instead of repeating the success message.
     */
    public boolean showSuccess;
    
    public NotificationFragment(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }
    
    /**
     * Captured in onCreateOptionsMenu. badgeListener reads it, so it depends on the menu having
     * been created first.
     */
    public Menu menu;
    
    /**
     * Installed as the base fragment's actionCallback in onCreateView. It swaps the icon of menu
     * item 0 according to the badge flag.
     */
    public final ActionCallback badgeListener = new ActionCallback() {
        
        @Override
        public void onBadgeChanged(boolean showBadge) {
            // The size checks skip the icon change while the menu has no items yet. Item 0 is
            // taken to be the notification action from menu_main.
            if (showBadge) {
                if (menu.size() > 0) {
                    showNewNotificationIcon(menu);
                }
            }
            else {
                if (menu.size() > 0) {
                    MenuItem notification = menu.getItem(0);
                    notification.setIcon(requireContext().getDrawable(R.drawable.white_notificationicon));
                }
            }
        }
    };
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Stored before inflating, so badgeListener and showNewNotificationIcon reach the same
        // Menu once it holds items.
        this.menu = menu;
        menuInflater.inflate(R.menu.menu_main, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_notification, container, false);
        rootView = view;
        
        // missingId is moved forward before each lookup. When a lookup returns null, the exception
        // below names exactly that view.
        int missingId = R.id.buttonPullDown;
        Button buttonPullDown = (Button) view.findViewById(R.id.buttonPullDown);
        if (buttonPullDown != null) {
            missingId = R.id.imageViewBadge;
            ImageView imageViewBadge = (ImageView) view.findViewById(R.id.imageViewBadge);
            if (imageViewBadge != null) {
                missingId = R.id.imageViewNotification;
                ImageView imageViewNotification = (ImageView) view.findViewById(R.id.imageViewNotification);
                if (imageViewNotification != null) {
                    // The root view is cast to LinearLayout and passed twice to the binding: as
                    // its root and as a further layout argument.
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
                                    binding = new MainNotificationBinding(layout, buttonPullDown, imageViewBadge, imageViewNotification,
                                            layout, recyclerViewIdentities, textViewNoIdentities, welcomeTitle,
                                            welcomeTitleCloudText);
                                    // Without this, onCreateOptionsMenu and onOptionsItemSelected
                                    // would not be called for this fragment.
                                    setHasOptionsMenu(true);
                                    
                                    // Both fields live on the base fragment. host lets the
                                    // observers reach refreshUser.
                                    actionCallback = badgeListener;
                                    host = this;
                                    
                                    // Scoped to this fragment, so the instance outlives
                                    // configuration changes of this fragment but is not shared
                                    // with other fragments.
                                    viewModel = new ViewModelProvider(this).get(OtpViewModel.class);
                                    
                                    // Marks a top-level screen; the OTP, progress and success
                                    // fragments set it to false.
                                    rootScreen = true;
                                    initToolbar();
                                    
                                    // Each stream gets its own observer bound to this fragment and
                                    // to its lifecycle, so updates arrive only while the fragment
                                    // is active.
                                    viewModel.authResult.observe(this, new AuthenticationObserver(this));
                                    viewModel.baseResult.observe(this, new UserDisabledObserver(this));
                                    viewModel.ntpResult.observe(this, new ClockSyncObserver(this));
                                    viewModel.loginResult.observe(this, new AckResponseObserver(this));
                                    viewModel.reissueResult.observe(this, new NotificationsObserver(this));
                                    viewModel.selectedIdentity.observe(this, new DigitalIdentityObserver(this));
                                    viewModel.digitalIdentities.observe(this, new DigitalIdentitiesObserver(this));
                                    
                                    // The top-level state for the activity: search, add and sync
                                    // are visible, the back button is shown and the drawer is
                                    // unlocked. The other screens in this package lock the drawer
                                    // and hide search again.
                                    activity.menuSearch.setVisible(true);
                                    
                                    activity.showBackButton();
                                    
                                    activity.menuAdd.setVisible(true);
                                    activity.menuSync.setVisible(true);
                                    
                                    activity.unlockDrawer();
                                    
                                    // One-shot path. The flag is cleared before the result is
                                    // shown, so the success message appears only once per fragment
                                    // instance.
                                    if (showSuccess) {
                                        showSuccess = false;
                                        showResult(ResultStatus.SUCCESS, getString(R.string.account_set_up), true);
                                        viewModel.fetchDigitalIdentities();
                                    } else {
                                        // Restores the session with no argument.
                                        viewModel.restoreSession(null);
                                    }
                                    
                                    // Shown after whichever start-up request the branch above
                                    // issued.
                                    showProgress(getString(R.string.loading));
                                    
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    binding.identitiesList.setLayoutManager(layoutManager);
                                    binding.identitiesList.setNestedScrollingEnabled(false);
                                    
                                    // set padding for recycler
                                    binding.identitiesList.addItemDecoration(new BottomSpaceDecoration(50));
                                    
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
        // Reached only when a required view is missing. The resource name of the id last looked up
        // goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notification action navigates. Every other item is still reported as handled,
        // because both paths return true.
        if (item.getItemId() == R.id.action_notification) {
            pushFragment(new NotificationContainerFragment());
            return true;
        }
        
        return true;
    }
    
    /**
     * Reloads the identity list when the DigitalIdentityCallback flow is cancelled.
     */
    @Override
    public void onCancel() {
        viewModel.fetchDigitalIdentities();
    }
    
    @Override
    public void onIdentityReceived(DigitalIdentity digitalIdentity) {
        // With no connection, no request is sent and a warning replaces the progress indicator.
        if (!ConnectivityChecker.isConnected(requireContext())) {
            showResult(ResultStatus.WARNING, getString(R.string.no_internet), false);
            return;
        }
        
        showProgress(getString(R.string.communicating_with_server));
        // The fragment's OtpViewModel is used through its AuthViewModel type. That type supplies
        // the stored "uuid", the API service and the bearer token for the request.
        AuthViewModel authViewModel = this.viewModel;
        String digitalIdentityUUID = digitalIdentity.getDigitalIdentityUUID();
        String uuid = authViewModel.getPreferences().readString("uuid");
        // The request runs on the IO scheduler and is observed on the main thread. The result goes
        // to DigitalIdentityConsumer and an error to SelectedIdentityErrorConsumer, both built on
        // the view model. The subscription is added to the view model's disposables.
        authViewModel.disposables.add(authViewModel.apiService.getDigitalIdentity(uuid, digitalIdentityUUID, authViewModel.getBearerToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DigitalIdentityConsumer(authViewModel), new SelectedIdentityErrorConsumer(authViewModel)));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A push (NotificationService's broadcast) fetches and opens the pending request; onPause
        // unregisters it.
        registerNotificationReceiver();
        // The badge image is hidden again on every resume.
        binding.badgeImage.setVisibility(View.GONE);
    }
    
    /**
     * Set to this fragment in onCreateView; the observers reach refreshUser through it.
     */
    public NotificationFragment host;

    /**
     * Shows the action bar with the app title; the screen-specific menu items are set by the
     * caller.
     */
    public void initToolbar() {
        // getSupportActionBar returns null when the activity has no action bar. In that case
        // nothing changes.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(R.string.app_name);
        }
    }

    /**
     * The signed-in user changed, so the drawer header and menu are rebuilt.
     */
    public void refreshUser() {
        // Delegates entirely to the activity and touches none of this fragment's own views.
        activity.refreshNavigation();
    }

    /**
     * Expects the menu to have at least one item; badgeListener checks the size before calling.
     * Sets item 0 to the red notification drawable.
     */
    public void showNewNotificationIcon(Menu menu) {
        MenuItem notification = menu.getItem(0);
        notification.setIcon(requireContext().getDrawable(R.drawable.toolbar_new_notification_red));
    }
    
}
