/*
 * Reacts to each new history list: it dismisses progress, shows the no-results text only for an
 * empty list, and attaches a fresh adapter.
 */
package app.ui.history;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.history.ui.HistoryAdapter;

import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;

public final class HistoryListObserver implements Observer<ArrayList<HistoryActionResponseNew>> {

    public final HistoryFragment fragment;

    public HistoryListObserver(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public final void onChanged(ArrayList<HistoryActionResponseNew> historyList) {

        fragment.dismissProgress();

        // Empty list: text visible. One or more entries: text gone.
        if (historyList.size() > 0)
            fragment.binding.titleText.setVisibility(View.GONE);
        else
            fragment.binding.titleText.setVisibility(View.VISIBLE);

        // In the shown code every value posted is the view model's historyList, so the adapter
        // holds that same list object.
        fragment.adapter = new HistoryAdapter(historyList, fragment.getContext(), fragment);
        fragment.binding.recyclerView.setAdapter(fragment.adapter);
    }

}
