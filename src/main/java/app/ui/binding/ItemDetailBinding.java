/*
 * Keeps an action button and two text views from an item-detail layout. The other views passed to
 * the constructor are not stored.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ItemDetailBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Of the nine views, btnBack, icon, llContent, tvDate, anotherText and the root are dropped.
     * The six TextView arguments are distinguished only by position.
     */
    public ItemDetailBinding(@NonNull RelativeLayout relativeLayout,
                             @NonNull Button actionButton,
                             @NonNull TextView btnBack,
                             @NonNull ImageView icon,
                             @NonNull LinearLayout llContent,
                             @NonNull TextView titleText,
                             @NonNull TextView subtitleText,
                             @NonNull TextView tvDate,
                             @NonNull TextView anotherText) {

        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;


    }

}
