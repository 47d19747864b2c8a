/*
 * Holds the views of the action authorization dialog that callers work with: the cancel, confirm
 * and close controls, the progress circle, the photo list and the read status and read date texts.
 * The root ScrollView, the header layout, the sync time layout and the action title are passed to
 * the constructor but not kept, so they cannot be reached through this binding.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

public final class DialogAuthorizeActionBinding {
    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final CircleProgressView circleViewAction;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final RecyclerView recyclerPhotos;

    @NonNull
    public final TextView textViewReadDate;

    @NonNull
    public final TextView textViewReadStatus;

    /**
     * Each kept field takes the argument of the same name. Because the four dropped views are
     * still parameters, changing this list changes every call site, even when only a dropped view
     * moves.
     */
    public DialogAuthorizeActionBinding(@NonNull final ScrollView rootView,
                             @NonNull final Button buttonCancel,
                             @NonNull final Button buttonConfirm,
                             @NonNull final CircleProgressView circleViewAction,
                             @NonNull final LinearLayout headerLayout,
                             @NonNull final ImageView imageViewClose,
                             @NonNull final RecyclerView recyclerPhotos,
                             @NonNull final RelativeLayout relativeLayoutSyncTime,
                             @NonNull final TextView textViewActionTitle,
                             @NonNull final TextView textViewReadDate,
                             @NonNull final TextView textViewReadStatus) {
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.circleViewAction = circleViewAction;
        this.imageViewClose = imageViewClose;
        this.recyclerPhotos = recyclerPhotos;
        this.textViewReadDate = textViewReadDate;
        this.textViewReadStatus = textViewReadStatus;
    }
}
