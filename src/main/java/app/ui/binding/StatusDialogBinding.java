/*
 * Holds typed references to the views of a status dialog layout rooted in a ScrollView. bind finds
 * all nine views by id, requires each to exist, and passes them to the constructor, which keeps
 * seven as fields. A missing view makes bind throw a NullPointerException naming that view's
 * resource, so no partial binding is ever returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import rs.netset.secureauth.R;

public final class StatusDialogBinding {
    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final TextView textViewDate;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewStatus;

    @NonNull
    public final TextView textViewTitle;

    /**
     * Argument order mirrors the lookup order in bind; the seven views named as fields are
     * assigned, and the rest only need to exist.
     */
    public StatusDialogBinding(@NonNull final ScrollView rootView,
                               @NonNull final Button buttonCancel,
                               @NonNull final Button buttonConfirm,
                               @NonNull final LinearLayout headerLayout,
                               @NonNull final ImageView imageViewClose,
                               @NonNull final RelativeLayout relativeLayoutSyncTime,
                               @NonNull final TextView textViewDate,
                               @NonNull final TextView textViewMessage,
                               @NonNull final TextView textViewStatus,
                               @NonNull final TextView textViewTitle) {
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.imageViewClose = imageViewClose;
        this.textViewDate = textViewDate;
        this.textViewMessage = textViewMessage;
        this.textViewStatus = textViewStatus;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public static StatusDialogBinding bind(@NonNull View rootView) {
        // Looks up every required view; the first missing one ends the block and is reported.
        int id;
        missingId: {
            id = R.id.buttonCancel;
            Button buttonCancel = rootView.findViewById(id);
            if (buttonCancel == null) {
                // Skips the remaining lookups and the constructor, going straight to the error
                // report.
                break missingId;
            }

            id = R.id.buttonConfirm;
            Button buttonConfirm = rootView.findViewById(id);
            if (buttonConfirm == null) {
                break missingId;
            }

            // Lookups run in this order, so when several views are missing the earliest one in the
            // list is reported.
            id = R.id.header_layout;
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.imageViewClose;
            ImageView imageViewClose = rootView.findViewById(id);
            if (imageViewClose == null) {
                break missingId;
            }

            id = R.id.relativeLayoutSyncTime;
            RelativeLayout relativeLayoutSyncTime = rootView.findViewById(id);
            if (relativeLayoutSyncTime == null) {
                break missingId;
            }

            id = R.id.textViewDate;
            TextView textViewDate = rootView.findViewById(id);
            if (textViewDate == null) {
                break missingId;
            }

            id = R.id.textViewMessage;
            TextView textViewMessage = rootView.findViewById(id);
            if (textViewMessage == null) {
                break missingId;
            }

            id = R.id.textViewStatus;
            TextView textViewStatus = rootView.findViewById(id);
            if (textViewStatus == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ScrollView.
            return new StatusDialogBinding((ScrollView) rootView, buttonCancel, buttonConfirm,
                    headerLayout, imageViewClose, relativeLayoutSyncTime, textViewDate, textViewMessage,
                    textViewStatus, textViewTitle);
        }
        // Converts the numeric id into its full resource name, such as one ending in
        // "id/textViewTitle", for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps bind's @NonNull promise.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
