/*
 * Drives the history screen. It binds the list and no-results views and loads a fragment-scoped
 * HistoryViewModel. It also restores an encrypted OTP account from preferences. Only when an
 * account exists does it restore the session and observe the history list and signing data, which
 * HistoryListObserver and SigningDataObserver handle. The filters dialog opens each time the view
 * is created. Menu items reopen it or open a digital-identity filter dialog. The action bar is
 * shown on resume and hidden on pause.
 */
package app.ui.history;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Objects;

import app.auth.signing.BaseFragment;
import app.history.dialogs.DigitalIdentityFilterDialog;
import app.history.dialogs.HistoryFiltersDialog;
import app.history.ui.HistoryAdapter;
import app.model.markers.AuthMarker;
import app.model.markers.PinMarker;
import app.security.keystore.KeyStoreCipher;
import app.otp.OtpAccount;
import app.ui.binding.HistoryBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;

public class HistoryFragment extends BaseFragment implements PinMarker {

    public static final int DEFAULT_MODE = 0;

    public HistoryViewModel viewModel;
    public HistoryBinding binding;

    /**
     * HistoryListObserver replaces this adapter on every list update.
     */
    public HistoryAdapter adapter;
    //history elements
    public HistoryActionResponseNew historyAction;
    /**
     * Holds the last digital-identity filter dialog opened from the menu; each selection creates a
     * new one.
     */
    public DigitalIdentityFilterDialog filterDialog;
    /**
     * Copy of the view model's OTP account taken in onCreateView. It is null when nothing was
     * stored and no earlier account exists.
     */
    public OtpAccount sharedOtpData;
    /**
     * Read together with historyAction by SigningDataObserver when it builds the action details
     * dialog.
     */
    public String actionId;

    //filters
    public int filterIndex = 0;
    /**
     * Both calendars start at the current time and are overwritten from the view model's dates in
     * onCreateView.
     */
    public final Calendar toCalendar = Calendar.getInstance();
    public final Calendar fromCalendar = Calendar.getInstance();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_history, container, false);
        // Uses the same missingId scheme as the contact screen: the ID advances after each view is
        // found, so the exception names the first missing one.
        int missingId = R.id.recyclerViewHistory;
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewHistory);
        if (recyclerView != null) {
            missingId = R.id.textViewNoResults;
            TextView noResultsText = (TextView) root.findViewById(R.id.textViewNoResults);
            if (noResultsText != null) {
                // The root of fragment_history must be a NestedScrollView for this cast to
                // succeed.
                binding = new HistoryBinding((NestedScrollView) root, recyclerView, noResultsText);
                viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);

                lockDrawer();
                setToolbarTitle(R.string.menu_history);

                // Only the milliseconds are copied, so changing these calendars does not alter the
                // view model's Calendar objects.
                fromCalendar.setTimeInMillis(viewModel.fromDate.getTimeInMillis());
                toCalendar.setTimeInMillis(viewModel.toDate.getTimeInMillis());

                // restore the stored OTP account, if one was saved
                HistoryViewModel model = viewModel;
                // A null read means no account is stored; otpData then keeps whatever the view
                // model already held.
                if (model.getPreferences().readBytes("shared_otp") != null) {
                    try {
                        // Decrypts the stored bytes, builds the account and refreshes it against
                        // server time. An exception at any step is only printed, and assignments
                        // made before the failing step remain.
                        model.otpData = new OtpAccount(new KeyStoreCipher("dec").decryptText("otp", model.getPreferences().readBytes("shared_otp")));
                        model.otpData.refresh(model.getServerTime());
                        model.uuid = model.getPreferences().readString("uuid");
                        model.getServerTime().longValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Because otpData lives in the view model, an account restored earlier is reused
                // after a configuration change.
                sharedOtpData = model.otpData;

                // Without an account no observers are registered, so the list and the signing
                // dialog never update on this screen.
                if (sharedOtpData != null) {

                    viewModel.restoreSession(null);

                    // Observing with the view lifecycle owner detaches the observers when the view
                    // is destroyed, so re-creating the view does not stack duplicates.
                    viewModel.historyLiveData.observe(getViewLifecycleOwner(), new HistoryListObserver(this));
                    viewModel.signingDataLiveData.observe(getViewLifecycleOwner(), new SigningDataObserver(this));
                }

                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                binding.recyclerView.setLayoutManager(mLayoutManager);
                // The RecyclerView sits inside the NestedScrollView root, so the outer view
                // handles scrolling.
                binding.recyclerView.setNestedScrollingEnabled(false);

                showFilters();
                // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for
                // this fragment.
                setHasOptionsMenu(true);

                hideKeyboard();
                Log.d("HistoryFragment", "Opened");
                return root;
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filters) {
            showFilters();
        }

        if (item.getItemId() == R.id.action_filter_by_di) {
            // The fragment itself is the dialog's listener, and filterIndex is the preselected
            // entry.
            filterDialog = new DigitalIdentityFilterDialog(requireContext(), this, filterIndex);
            filterDialog.show();
        }

        // Returns true for every item, which reports even unmatched items as handled.
        return true;
    }

    @Override
    public void onPause() {
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Same action bar requirement as onPause.
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.show();
        super.onResume();
    }

    public final void showFilters() {
        // The dialog receives the view model's filter values as they are at the moment it opens.
        HistoryFiltersDialog moreFilters = new HistoryFiltersDialog(requireContext(), viewModel.diFilter, viewModel.fromDate.getTime(), viewModel.toDate.getTime());
        // The callback is attached before show so that the dialog's handlers can reach this
        // fragment as soon as it is visible.
        moreFilters.callback = new HistoryFragmentCallbacks(this, moreFilters);
        moreFilters.show();
        setDialogVisible(true, moreFilters);
    }

    /**
     * Callback given to the filters dialog: its apply and cancel handlers reach the fragment and
     * the dialog through it.
     */
    public static class HistoryFragmentCallbacks implements AuthMarker {
        public final HistoryFragment fragment;
        public final HistoryFiltersDialog dialog;

        public HistoryFragmentCallbacks(HistoryFragment fragment, HistoryFiltersDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }
    }

}
