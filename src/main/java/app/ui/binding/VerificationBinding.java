/*
 * Keeps the action button and the title and subtitle texts of a verification screen.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class VerificationBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button actionButton;

    /**
     * Of the four TextView arguments, only titleText and subtitleText are kept. messageText,
     * subMessageText, logoImage and both RelativeLayouts are dropped.
     */
    public VerificationBinding(@NonNull RelativeLayout relativeLayout,
                               @NonNull Button actionButton,
                               @NonNull ImageView logoImage,
                               @NonNull TextView messageText,
                               @NonNull RelativeLayout rlRoot,
                               @NonNull TextView subMessageText,
                               @NonNull TextView titleText,
                               @NonNull TextView subtitleText) {

        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;


    }
}
