package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds only the list and its title; the NestedScrollView root is accepted but not stored.
 */
public final class ListScreenBinding2 {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    public ListScreenBinding2(@NonNull NestedScrollView rootView, @NonNull RecyclerView rv, @NonNull TextView tv) {
        this.recyclerView = rv;
        this.titleText = tv;
    }
}
