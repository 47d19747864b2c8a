/*
 * Handles the apply button of the history filter dialog: it validates connectivity and the date
 * range, copies the chosen filters into the history view model, and starts an asynchronous history
 * request. Checks run in order and the first failure shows a warning on the fragment and stops;
 * only the offline case also dismisses the dialog. On success the request covers the IDs of all
 * stored digital identities, the response and error go to their consumer objects on the main
 * thread, and the dialog is closed while progress is shown.
 */
package app.history.dialogs;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.api.auth.ConnectivityChecker;
import app.ui.history.DigitalIdentityListToken;
import app.ui.history.HistoryErrorConsumer;
import app.ui.history.HistoryFragment;
import app.ui.history.HistoryResponseConsumer;
import app.ui.history.HistoryViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.HistoryRequestNew;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Listener for applying filters in the History filters.
 * This class implements {@link View.OnClickListener}
 * and handles the application of selected filters to the history view.
 */
public final class ApplyFiltersClickListener implements View.OnClickListener {

    /**
     * Read for its calendars, binding and callback; the callback must be a
     * HistoryFragmentCallbacks, because every path casts it to one.
     */
    public final HistoryFiltersDialog owner;
    public final Context context;

    public ApplyFiltersClickListener(HistoryFiltersDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Each path ends in one of four ways: offline warning with dismiss, date-order warning, range
     * warning, or request sent.
     */
    @Override
    public final void onClick(View v) {
        HistoryFiltersDialog dialog = this.owner;
        Context context = this.context;
        // Passed as the last argument of every warning shown here.
        Boolean shouldNotify = Boolean.FALSE;
        if (!ConnectivityChecker.isConnected(context)) {
            HistoryFragment.HistoryFragmentCallbacks historyFragmentCallbacks = (HistoryFragment.HistoryFragmentCallbacks) dialog.callback;
            HistoryFragment historyFragment = historyFragmentCallbacks.fragment;
            historyFragment.showResult(ResultStatus.WARNING, historyFragment.getString(R.string.no_internet), shouldNotify);
            historyFragmentCallbacks.dialog.dismiss();
            return;
        }
        // End before start keeps the dialog open so the user can correct the dates.
        if (dialog.endCalendar.getTimeInMillis() < dialog.startCalendar.getTimeInMillis()) {
            HistoryFragment.HistoryFragmentCallbacks historyFragmentCallbacks2 = (HistoryFragment.HistoryFragmentCallbacks) dialog.callback;
            HistoryFragment historyFragment2 = historyFragmentCallbacks2.fragment;
            historyFragment2.showResult(ResultStatus.WARNING, historyFragment2.getString(R.string.dialog_filters_date_from_after_date_to), shouldNotify);
            return;
        }
        long range = dialog.endCalendar.getTimeInMillis() - dialog.startCalendar.getTimeInMillis();
        // The conversion truncates to whole days: day 1 at 00:00 to day 31 at 23:59 is 30 days 23
        // hours, which counts as 30 and passes, while day 1 to day 32 counts as 31 and is
        // rejected.
        long maxRange = TimeUnit.DAYS.convert(range, TimeUnit.MILLISECONDS);
        if (maxRange > 30) {
            HistoryFragment.HistoryFragmentCallbacks historyFragmentCallbacks3 = (HistoryFragment.HistoryFragmentCallbacks) dialog.callback;
            HistoryFragment historyFragment3 = historyFragmentCallbacks3.fragment;
            historyFragment3.showResult(ResultStatus.WARNING, historyFragment3.getString(R.string.dialog_filters_date_range_error), shouldNotify);
            return;
        }
        String name = dialog.binding.editTextFiltersName.getText().toString();
        String maxResults = dialog.binding.spinnerMaxResults.getSelectedItem().toString();
        Calendar fromCal = dialog.startCalendar;
        Calendar toCal = dialog.endCalendar;
        HistoryFragment.HistoryFragmentCallbacks historyFragmentCallbacks4 = (HistoryFragment.HistoryFragmentCallbacks) dialog.callback;
        HistoryFragment historyFragment4 = historyFragmentCallbacks4.fragment;
        HistoryViewModel mViewModel = historyFragment4.viewModel;
        mViewModel.diFilter = name;
        // Falls back to 50 when the spinner text is not an integer.
        int intMaxResults = 50;
        try {
            intMaxResults = Integer.parseInt(maxResults);
        } catch (NumberFormatException e) {
            // ignore
        }
        mViewModel.pageSize = intMaxResults;
        // The view model stores the dialog's own Calendar objects rather than copies, so later
        // picker changes also change these fields.
        mViewModel.fromDate = fromCal;
        mViewModel.toDate = toCal;
        ArrayList<Integer> digitalIdentityIds = new ArrayList<>();
        String diString = mViewModel.getPreferences().readString("digital_identities");
        // The request covers every stored digital identity, none while none are stored. The name
        // text is sent separately as the filter.
        ArrayList<DigitalIdentity> data = new Gson().fromJson(diString.equals("NON_EXISTING_KEY") ? "[]" : diString, new DigitalIdentityListToken(mViewModel).getType());
        // An empty stored list gives an empty ID list, and the request is still sent.
        for (DigitalIdentity item : data) {
            digitalIdentityIds.add(item.getDigitalIdentityId());
        }
        String uuid = mViewModel.uuid;
        // The request is built from the view model fields just set, so it reflects this dialog's
        // values.
        long dateFrom = mViewModel.fromDate.getTimeInMillis();
        long dateTo = mViewModel.toDate.getTimeInMillis();
        String filters = mViewModel.diFilter;
        int intPageSize = mViewModel.pageSize;
        HistoryRequestNew request = new HistoryRequestNew(digitalIdentityIds, uuid, dateFrom, dateTo, filters, intPageSize);
        // The first call argument is read from the "uuid" preference, separately from the view
        // model's uuid field used in the request body.
        String authToken = mViewModel.getPreferences().readString("uuid");
        // Added to the view model's disposables so the subscription can be disposed with the rest;
        // the call runs on the IO scheduler and its results are delivered on the main thread.
        mViewModel.disposables.add(mViewModel.apiService.getIdentityHistory(
                authToken,
                request,
                mViewModel.getBearerToken()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryResponseConsumer(mViewModel), new HistoryErrorConsumer(mViewModel))
        );
        // Dismissing before the response arrives lets the progress view replace the dialog while
        // the request runs.
        historyFragmentCallbacks4.dialog.dismiss();
        historyFragment4.showProgress(historyFragment4.getString(R.string.fetching_data));
        historyFragment4.setDialogVisible(false, historyFragmentCallbacks4.dialog);
    }
}
