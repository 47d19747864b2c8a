/*
 * Wraps the single promotional image view of a RelativeLayout-rooted layout, stored as given by
 * the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ImageBinding {
    @NonNull
    public final ImageView imageViewPromo;

    public ImageBinding(@NonNull final RelativeLayout rootView,
                        @NonNull final ImageView imageViewPromo) {
        this.imageViewPromo = imageViewPromo;
    }
}
