/*
 * Keeps the views of the one-time code screen: two buttons, a progress circle, the counter layout,
 * and four texts for the code, its label, the explanation and the QR rescan text.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.grabner.circleprogress.CircleProgressView;

/**
 * Views of fragment_main_otp. The root and the hint text are accepted but not stored.
 */
public final class OtpBinding {
    /**
     * Filled from the buttonConfirmAccountCreate argument, so this field and the button it holds
     * carry different names.
     */
    @NonNull
    public final Button buttonRefresh;
    @NonNull
    public final Button nextCodeButton;
    @NonNull
    public final CircleProgressView circleView;
    /**
     * Kept as a LinearLayout, so its visibility can be set as a whole group through the binding.
     */
    @NonNull
    public final LinearLayout counterLayout;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView codeLabel;
    @NonNull
    public final TextView explanationText;
    @NonNull
    public final TextView textViewRescanQrCode;

    /**
     * Ten views come in and eight are kept. Two arguments are Buttons and five are TextViews, so
     * the compiler cannot catch a swapped order. textViewHint, the fourth TextView, is the one
     * that is dropped.
     */
    public OtpBinding(@NonNull ConstraintLayout rootLayout,
                      @NonNull Button buttonConfirmAccountCreate,
                      @NonNull Button buttonGenerateNextCode,
                      @NonNull CircleProgressView circleView,
                      @NonNull LinearLayout linearLayoutCounter,
                      @NonNull TextView textViewCode,
                      @NonNull TextView textViewCodeLabel,
                      @NonNull TextView textViewExplanation,
                      @NonNull TextView textViewHint,
                      @NonNull TextView textViewRescanQrCode) {
        this.buttonRefresh = buttonConfirmAccountCreate;
        this.nextCodeButton = buttonGenerateNextCode;
        this.circleView = circleView;
        this.counterLayout = linearLayoutCounter;
        this.codeText = textViewCode;
        this.codeLabel = textViewCodeLabel;
        this.explanationText = textViewExplanation;
        this.textViewRescanQrCode = textViewRescanQrCode;
    }
}
