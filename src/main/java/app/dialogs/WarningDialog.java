/*
 * Single-button dialog showing a title and message from the dialog_warning layout. Got It
 * dismisses it, and the cancelable setting from StatusDialog still lets the back key close it.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import rs.netset.secureauth.R;

public class WarningDialog extends StatusDialog {

    public WarningDialog(Context context, String title, String text) {
        super(context);

        View layout = getLayoutInflater().inflate(R.layout.dialog_warning, null);
        setContentView(layout);
        // Each lookup first records its ID in missingId, so if buttonGotIt, the message view or
        // the title view is absent, the thrown exception names that view.
        int missingId = R.id.buttonGotIt;
        Button buttonGotIt = (Button) layout.findViewById(R.id.buttonGotIt);
        if (buttonGotIt != null) {
            missingId = R.id.textViewMessage;
            TextView textViewMessage = (TextView) layout.findViewById(R.id.textViewMessage);
            if (textViewMessage != null) {
                missingId = R.id.textViewTitle;
                TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewTitle);
                if (textViewTitle != null) {
                    ScrollView root = (ScrollView) layout;

                    textViewTitle.setText(title);
                    textViewMessage.setText(text);

                    // Unlike the confirmation dialog there is no callback; closing is the only
                    // action.
                    buttonGotIt.setOnClickListener(new GotItClickListener(this));
                    return;
                }
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
