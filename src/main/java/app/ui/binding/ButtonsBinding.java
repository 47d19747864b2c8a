/*
 * Groups the dialog buttons, close icon and action title of a ScrollView-rooted layout. It is
 * built only through its constructor, which receives nine views and keeps four as fields.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ButtonsBinding {
    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final TextView textViewActionTitle;

    public ButtonsBinding(@NonNull final ScrollView rootView,
                          @NonNull final Button buttonCancel,
                          @NonNull final Button buttonConfirm,
                          @NonNull final LinearLayout layoutButtons,
                          @NonNull final ImageView imageViewClose,
                          @NonNull final RelativeLayout layoutRelativeDate,
                          @NonNull final TextView textViewActionTitle,
                          @NonNull final TextView textViewReadDate,
                          @NonNull final TextView textViewReadStatus) {
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.imageViewClose = imageViewClose;
        this.textViewActionTitle = textViewActionTitle;
    }
}
