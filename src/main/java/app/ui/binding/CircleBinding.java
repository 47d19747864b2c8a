/*
 * Holds the circle progress view, close icon and sync text of a ScrollView-rooted layout, set
 * directly by its constructor with no lookup of its own.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import at.grabner.circleprogress.CircleProgressView;

public final class CircleBinding {
    @NonNull
    public final CircleProgressView circleView;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final TextView tvSync;

    /**
     * Arguments must already be non-null views from the same inflated layout.
     */
    public CircleBinding(@NonNull final ScrollView rootView,
                         @NonNull final CircleProgressView circleView,
                         @NonNull final ImageView imageViewClose,
                         @NonNull final LinearLayout linearLayout4,
                         @NonNull final TextView tvSyncTitle,
                         @NonNull final TextView tvSync) {
        this.circleView = circleView;
        this.imageViewClose = imageViewClose;
        this.tvSync = tvSync;
    }
}
