/*
 * Binding for a ConstraintLayout-rooted loading layout whose only field is the sync text view, set
 * by the constructor.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoadingBinding {
    @NonNull
    public final TextView tvSync;

    public LoadingBinding(@NonNull final ConstraintLayout rootView,
                          @NonNull final ProgressBar loadingProgressBar,
                          @NonNull final TextView tvSync) {
        this.tvSync = tvSync;
    }
}
