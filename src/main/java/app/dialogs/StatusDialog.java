/*
 * Base for the app's dialogs: a title-less, cancelable window with a transparent background. It
 * also has a helper that writes a localized, colored status label into a given TextView.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import java.util.Objects;

import app.storage.prefs.SecurePreferences;

import rs.netset.secureauth.R;

public class StatusDialog extends Dialog {

    public SecurePreferences cipher;

    public StatusDialog(Context context) {
        super(context);
        // Window features must be requested before any content is added, so this runs here, ahead
        // of the setContentView calls in subclass constructors.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);

        // The transparent window background leaves only the inflated layout visible.
        Objects.requireNonNull(getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setStatus(String status, TextView statusView) {
        // Matching is case-sensitive, so the expired status must arrive as "Expired" while the
        // others are lowercase. Unknown strings leave the view unchanged, and a null status throws
        // NullPointerException.
        switch (status) {
            case "confirmed":
                statusView.setText(getContext().getString(R.string.status_info_confirmed));
                statusView.setTextColor(getContext().getColor(R.color.green));
                break;
            case "denied":
                statusView.setText(getContext().getString(R.string.status_info_denied));
                statusView.setTextColor(getContext().getColor(R.color.red));
                break;
            case "discarded":
                statusView.setText(getContext().getString(R.string.status_discarded));
                statusView.setTextColor(getContext().getColor(R.color.red));
                break;
            case "Expired":
                statusView.setText(getContext().getString(R.string.status_expired));
                statusView.setTextColor(getContext().getColor(R.color.yellow));
                break;
        }
    }
}
