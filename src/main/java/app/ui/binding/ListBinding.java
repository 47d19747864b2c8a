/*
 * Holds the progress bar, RecyclerView and no-data text of a ConstraintLayout-rooted layout, all
 * three assigned straight from the constructor.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding {
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvNoData;

    /**
     * Callers pass views already found in the inflated layout; no lookup happens here.
     */
    public ListBinding(@NonNull final ConstraintLayout rootView,
                       @NonNull final ProgressBar progressBar,
                       @NonNull final RecyclerView recyclerView,
                       @NonNull final TextView tvNoData) {
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvNoData = tvNoData;
    }
}
