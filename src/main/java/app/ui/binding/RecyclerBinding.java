/*
 * Holds the photo image view and photo RecyclerView of a RelativeLayout-rooted layout, set
 * directly by the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    @NonNull
    public final ImageView imageViewPhoto;

    @NonNull
    public final RecyclerView recyclerPhotos;

    /**
     * The no-data text view is a required argument, yet no field exposes it.
     */
    public RecyclerBinding(@NonNull final RelativeLayout rootView,
                           @NonNull final ImageView imageViewPhoto,
                           @NonNull final RecyclerView recyclerPhotos,
                           @NonNull final TextView textViewNoData) {
        this.imageViewPhoto = imageViewPhoto;
        this.recyclerPhotos = recyclerPhotos;
    }
}
