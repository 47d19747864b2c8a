/*
 * Result dialog that shows a message with an animation picked from the status and closes itself
 * three seconds after construction. The timer is posted in the constructor, not in show(). A
 * DismissAndNotifyRunnable performs the close and the optional notification refresh through
 * resultListener.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.auth.signing.ContextHolder;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public class ResultDialog extends StatusDialog{

    /**
     * Fragment holder notified on the delayed close when shouldNotify is true; it may stay null.
     */
    public ContextHolder resultListener;

    public ResultDialog(Context context, ResultStatus status, String message, boolean shouldNotify) {
        super(context);

        View layout = getLayoutInflater().inflate(R.layout.dialog_result, null);
        setContentView(layout);
        int missingId = R.id.animationViewResult;
        LottieAnimationView animationViewResult = (LottieAnimationView) layout.findViewById(R.id.animationViewResult);
        if (animationViewResult != null) {
            missingId = R.id.textViewResult;
            TextView textViewResult = (TextView) layout.findViewById(R.id.textViewResult);
            if (textViewResult != null) {
                ConstraintLayout root = (ConstraintLayout) layout;

                textViewResult.setText(message);

                // Animation is picked by the position of the status in ResultStatus
                switch (status.ordinal()) {
                    case 0:
                        animationViewResult.setAnimation(R.raw.lottie_success);
                        break;
                    case 1:
                        animationViewResult.setAnimation(R.raw.lottie_warining);
                        break;
                    case 2:
                        animationViewResult.setAnimation(R.raw.lottie_failed);
                        break;
                }
                // The no-argument Handler binds to the calling thread's Looper, so the dialog must
                // be built on a thread that has one.
                new Handler().postDelayed(new DismissAndNotifyRunnable(this, shouldNotify), 3000);
                return;
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
