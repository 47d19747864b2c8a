/*
 * Binding for a ScrollView-rooted layout whose map view is the only field. The title, read-date
 * and read-status text views are constructor arguments only.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.MapView;

/**
 * Exposes a Google Map in the scrollable scrollView container.
 */
public final class MapBinding {
    @NonNull
    public final MapView mapView;

    public MapBinding(@NonNull final ScrollView rootView,
                      @NonNull final MapView mapView,
                      @NonNull final TextView textViewTitle,
                      @NonNull final TextView readDate,
                      @NonNull final TextView readStatus) {
        this.mapView = mapView;
    }

}
