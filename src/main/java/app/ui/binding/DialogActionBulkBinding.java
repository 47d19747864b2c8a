/*
 * Holds the views of a dialog with a progress ring, confirm and cancel buttons, a close icon,
 * title, message, read date and status texts, a tab strip with a pager, and an options list. The
 * constructor takes seventeen views and keeps eleven as final fields. It runs no logic, so any
 * behavior lives in the code that reads these fields.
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
import androidx.viewpager.widget.ViewPager;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.tabs.TabLayout;

public final class DialogActionBulkBinding {
    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonConfirm;

    /**
     * This binding sets no maximum, value or text on the ring, so its range comes from whatever
     * code updates it.
     */
    @NonNull
    public final CircleProgressView circleViewAction;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final RecyclerView optionsList;

    /**
     * The constructor does not link the tabs to viewPager; any pairing must be set up by the code
     * that holds this binding.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TextView textViewActionTitle;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewReadDate;

    @NonNull
    public final TextView textViewReadStatus;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The root, four layouts and the sync-time date text are taken but not kept, so this binding
     * gives no way to reach them. The others arrive in alphabetical order of their names, which is
     * also the field order.
     */
    public DialogActionBulkBinding(@NonNull final ScrollView rootView,
                       @NonNull final Button buttonCancel,
                       @NonNull final Button buttonConfirm,
                       @NonNull final CircleProgressView circleViewAction,
                       @NonNull final LinearLayout headerLayout,
                       @NonNull final ImageView imageViewClose,
                       @NonNull final LinearLayout layoutButtons,
                       @NonNull final RelativeLayout layoutRelativeDate,
                       @NonNull final RecyclerView optionsList,
                       @NonNull final RelativeLayout relativeLayoutSyncTime,
                       @NonNull final TabLayout tabs,
                       @NonNull final TextView textViewActionTitle,
                       @NonNull final TextView textViewMessage,
                       @NonNull final TextView textViewReadDate,
                       @NonNull final TextView textViewReadStatus,
                       @NonNull final TextView textViewSyncTimeDate,
                       @NonNull final ViewPager viewPager) {
        // Each final field must be assigned exactly once here, or the class fails to compile. A
        // new field therefore needs both a constructor argument and an assignment.
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.circleViewAction = circleViewAction;
        this.imageViewClose = imageViewClose;
        this.optionsList = optionsList;
        this.tabs = tabs;
        this.textViewActionTitle = textViewActionTitle;
        this.textViewMessage = textViewMessage;
        this.textViewReadDate = textViewReadDate;
        this.textViewReadStatus = textViewReadStatus;
        this.viewPager = viewPager;
    }
}
