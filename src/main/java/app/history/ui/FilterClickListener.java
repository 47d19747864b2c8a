/*
 * Applies the identity chosen in the filter dialog to the history list. A tap is ignored if it
 * comes within one second of the last accepted tap on any row of the same filter adapter, since
 * lastClickTime lives on that adapter. Otherwise the dialog closes and the history adapter's
 * visible list is rebuilt from its originalItems snapshot, either whole or narrowed to one entity
 * id, and the chosen id is stored on the fragment. The presenter must be a HistoryFragment,
 * because it is cast to one.
 */
package app.history.ui;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.model.markers.PinMarker;
import app.ui.history.HistoryFragment;

import rs.netset.secureauth.presentation.model.DigitalIdentityMap;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;

public final class FilterClickListener implements View.OnClickListener {
    public final DigitalIdentityFilterAdapter.FilterViewHolder holder;

    @Override
    public final void onClick(View view) {
        DigitalIdentityFilterAdapter.FilterViewHolder filterViewHolder = this.holder;
        Objects.requireNonNull(filterViewHolder);
        // Debounce example: with lastClickTime at 5000 ms, a tap at 5600 ms gives 600 and is
        // dropped, while a tap at 6000 ms passes and becomes the new lastClickTime.
        if (SystemClock.elapsedRealtime() - filterViewHolder.adapter.lastClickTime >= 1000L) {
            filterViewHolder.adapter.lastClickTime = SystemClock.elapsedRealtime();
            PinMarker presenter = filterViewHolder.adapter.presenter;
            // The position is read at click time, so a recycled holder picks the identity its row
            // currently shows.
            DigitalIdentityMap digitalIdentityMap = filterViewHolder.adapter.identities.get(filterViewHolder.getAdapterPosition());
            HistoryFragment historyFragment = (HistoryFragment) (presenter);
            historyFragment.filterDialog.dismiss();
            // Without a history adapter the dialog still closes, but no list changes and
            // filterIndex keeps its old value.
            if (historyFragment.adapter != null) {
                // Id 100001 shows all entries without filtering.
                if (digitalIdentityMap.getId() == 100001) {
                    HistoryAdapter historyAdapter = historyFragment.adapter;
                    historyAdapter.historyItems = new ArrayList<>(historyAdapter.originalItems);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    HistoryAdapter historyAdapter = historyFragment.adapter;
                    int entityId = digitalIdentityMap.getId();
                    // Starting from a fresh copy of originalItems lets a new filter replace the
                    // previous one; filtering by identity 5 and then by 7 shows all of 7's entries
                    // rather than none.
                    historyAdapter.historyItems = new ArrayList<>(historyAdapter.originalItems);
                    ArrayList<HistoryActionResponseNew> filteredItems = new ArrayList<>();
                    for (HistoryActionResponseNew item : historyAdapter.historyItems) {
                        if (entityId == item.getEntityId()) {
                            filteredItems.add(item);
                        }
                    }
                    // Clearing acts on the fresh copy, so originalItems keeps every entry.
                    historyAdapter.historyItems.clear();
                    historyAdapter.historyItems.addAll(filteredItems);
                    historyAdapter.notifyDataSetChanged();
                }
                historyFragment.filterIndex = digitalIdentityMap.getId();
                historyFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    public FilterClickListener(DigitalIdentityFilterAdapter.FilterViewHolder holder) {
        this.holder = holder;
    }
}
