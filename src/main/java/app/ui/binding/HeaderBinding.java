/*
 * Exposes the header and action containers, close icon and title of a ScrollView-rooted layout;
 * its constructor keeps four of the six views passed.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HeaderBinding {
    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final LinearLayout linearLayoutHeader;

    @NonNull
    public final TextView textViewActionTitle;

    /**
     * Views are assigned as given, with no lookup or null check here.
     */
    public HeaderBinding(@NonNull final ScrollView rootView,
                         @NonNull final LinearLayout actionLayout,
                         @NonNull final ImageView imageViewClose,
                         @NonNull final LinearLayout linearLayoutHeader,
                         @NonNull final TextView placeholder,
                         @NonNull final TextView textViewActionTitle) {
        this.actionLayout = actionLayout;
        this.imageViewClose = imageViewClose;
        this.linearLayoutHeader = linearLayoutHeader;
        this.textViewActionTitle = textViewActionTitle;
    }
}
