package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_history.
 * Holds only the list and its title; the NestedScrollView root is accepted but not stored.
 */
public final class HistoryBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    public HistoryBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView rv, @NonNull TextView tv) {
        this.recyclerView = rv;
        this.titleText = tv;
    }
}
