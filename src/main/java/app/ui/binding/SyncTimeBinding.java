/*
 * Exposes only the sync-time RelativeLayout of a ConstraintLayout-rooted layout; the date and
 * status text views are constructor arguments without fields.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SyncTimeBinding {
    @NonNull
    public final RelativeLayout relativeLayoutSyncTime;

    /**
     * Views are stored as passed, with no lookup or check.
     */
    public SyncTimeBinding(@NonNull final ConstraintLayout rootView,
                           @NonNull final TextView textViewSyncTimeDate,
                           @NonNull final RelativeLayout relativeLayoutSyncTime,
                           @NonNull final TextView textViewSyncTimeStatus) {
        this.relativeLayoutSyncTime = relativeLayoutSyncTime;
    }
}
