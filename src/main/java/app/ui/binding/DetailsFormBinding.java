/*
 * Holds six views from a form layout with a button, two text inputs, two images and a message
 * text. The constructor takes twelve views and keeps only those six, so any other view must be
 * looked up again.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class DetailsFormBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final EditText firstInput;
    @NonNull
    public final EditText secondInput;
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final TextView messageText;

    /**
     * Views of the same type are told apart only by position, so swapping two EditText or
     * ImageView arguments silently swaps the fields. relativeLayout, logo, rlRoot, titleText,
     * subMessageText and bullet are accepted but not kept.
     */
    public DetailsFormBinding(@NonNull RelativeLayout relativeLayout,
                              @NonNull Button loginButton,
                              @NonNull EditText inputEmail,
                              @NonNull EditText inputPassword,
                              @NonNull ImageView logo,
                              @NonNull ImageView secondLogo,
                              @NonNull ImageView imgCalligraphy,
                              @NonNull RelativeLayout rlRoot,
                              @NonNull TextView titleText,
                              @NonNull TextView messageText,
                              @NonNull TextView subMessageText,
                              @NonNull TextView bullet) {

        this.confirmButton = loginButton;
        this.firstInput = inputEmail;
        this.secondInput = inputPassword;
        // firstImage comes from the secondLogo argument, and the logo argument is not kept.
        this.firstImage = secondLogo;
        this.secondImage = imgCalligraphy;
        this.messageText = messageText;


    }
}
