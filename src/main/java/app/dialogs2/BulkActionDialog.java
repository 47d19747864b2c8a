/*
 * Shows a bulk sign or seal request for one Notification, with a list of file names and a tabbed
 * pager. The constructor inflates dialog_action_bulk, finds each required view by id and builds
 * DialogActionBulkBinding from them. It then either shows a decided status or starts a countdown
 * by posting BulkCountdownTicker to a new Handler. Click listeners and the ticker hold this dialog
 * and read its public fields, and onStop reports the stop to dismissListener if one is set.
 */
package app.dialogs2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.material.tabs.TabLayout;

import app.dialogs.StatusDialog;
import app.dialogs.adapters.DocumentListAdapter;
import app.dialogs.adapters.TabPagerAdapter;
import app.dialogs.callbacks.DialogDismissListener;
import app.dialogs.callbacks.NotificationListener;
import app.ui.binding.DialogActionBulkBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;

public class BulkActionDialog extends StatusDialog {
    public final DialogActionBulkBinding binding;
    /**
     * Read by the button listeners when clicked, so it must be assigned before either button can
     * be pressed.
     */
    public NotificationListener actionListener;
    public DialogDismissListener dismissListener;
    public int totalSeconds;
    public int secondsLeft;
    /**
     * Null unless a countdown was started, since only that branch creates it.
     */
    public Handler handler;

    /**
     * activationTime sizes the countdown; expirationTime seeds secondsLeft but is replaced by
     * activationTime once a countdown starts; type picks the title and must not be null.
     */
    public BulkActionDialog(Context context, Notification notification, int activationTime, String type, int expirationTime) {
        super(context);
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_action_bulk, null);
        this.setContentView(view);
        this.secondsLeft = expirationTime;

        // Looks up every required view; the first one that is missing ends in the exception below
        int missingId;
        // Each step stores the next id in missingId before the lookup, so a break leaves missingId
        // naming the view that was not found and jumps past the block to the throw.
        bindViews:
        {
            missingId = R.id.buttonCancel;
            Button cancelButton = (Button) view.findViewById(R.id.buttonCancel);
            if (cancelButton == null) {
                break bindViews;
            }
            missingId = R.id.buttonConfirm;
            Button confirmButton = (Button) view.findViewById(R.id.buttonConfirm);
            if (confirmButton == null) {
                break bindViews;
            }
            missingId = R.id.circleViewAction;
            CircleProgressView circleView = (CircleProgressView) view.findViewById(R.id.circleViewAction);
            if (circleView == null) {
                break bindViews;
            }
            missingId = R.id.header_layout;
            LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
            if (headerLayout == null) {
                break bindViews;
            }
            missingId = R.id.imageViewClose;
            ImageView closeImage = (ImageView) view.findViewById(R.id.imageViewClose);
            if (closeImage == null) {
                break bindViews;
            }
            missingId = R.id.layoutDocuments;
            LinearLayout documentsLayout = (LinearLayout) view.findViewById(R.id.layoutDocuments);
            if (documentsLayout == null) {
                break bindViews;
            }
            missingId = R.id.layoutMessage;
            RelativeLayout messageLayout = (RelativeLayout) view.findViewById(R.id.layoutMessage);
            if (messageLayout == null) {
                break bindViews;
            }
            missingId = R.id.recyclerViewFileNames;
            RecyclerView fileNamesView = (RecyclerView) view.findViewById(R.id.recyclerViewFileNames);
            if (fileNamesView == null) {
                break bindViews;
            }
            missingId = R.id.relativeLayoutSyncTime;
            RelativeLayout syncTimeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutSyncTime);
            if (syncTimeLayout == null) {
                break bindViews;
            }
            missingId = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            if (tabLayout == null) {
                break bindViews;
            }
            missingId = R.id.textViewActionTitle;
            TextView actionTitleText = (TextView) view.findViewById(R.id.textViewActionTitle);
            if (actionTitleText == null) {
                break bindViews;
            }
            missingId = R.id.textViewDate;
            TextView dateTextView = (TextView) view.findViewById(R.id.textViewDate);
            if (dateTextView == null) {
                break bindViews;
            }
            missingId = R.id.textViewMessage;
            TextView messageTextView = (TextView) view.findViewById(R.id.textViewMessage);
            if (messageTextView == null) {
                break bindViews;
            }
            missingId = R.id.textViewStatus;
            TextView statusTextView = (TextView) view.findViewById(R.id.textViewStatus);
            if (statusTextView == null) {
                break bindViews;
            }
            missingId = R.id.textViewSwipe;
            TextView swipeText = (TextView) view.findViewById(R.id.textViewSwipe);
            if (swipeText == null) {
                break bindViews;
            }
            missingId = R.id.viewPager;
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            if (viewPager == null) {
                break bindViews;
            }
            // The cast needs the layout's root view to be a ScrollView; any other root throws
            // ClassCastException.
            binding = new DialogActionBulkBinding((ScrollView) view, cancelButton, confirmButton, circleView, headerLayout,
                    closeImage, documentsLayout, messageLayout, fileNamesView, syncTimeLayout, tabLayout,
                    actionTitleText, dateTextView, messageTextView, statusTextView, swipeText, viewPager);

            // Example: a status of "Approved" takes this branch, while null, "seen" or "SEEN"
            // start the countdown.
            if (notification.getStatusInfo() != null && !notification.getStatusInfo().toLowerCase().equals("seen")) {
                binding.circleViewAction.setVisibility(View.GONE);
                setStatus(notification.getStatusInfo(), binding.textViewReadStatus);
                binding.buttonCancel.setVisibility(View.GONE);
                binding.buttonConfirm.setVisibility(View.GONE);
            } else {
                this.totalSeconds = activationTime;
                // Overwrites the expirationTime value set earlier, so the count runs from
                // activationTime: with 30, the first tick shows 29 and fills 1 of 30.
                this.secondsLeft = activationTime;
                this.handler = new Handler();
                // post() queues the first tick on this thread's Looper, so it runs after the
                // constructor returns, not inline.
                this.handler.post(new BulkCountdownTicker(this));
            }

            // The match is case-sensitive; any other type keeps the title from the layout.
            if (type.equals("sign")) {
                this.binding.textViewActionTitle.setText(R.string.sign);
            } else if (type.equals("seal")) {
                this.binding.textViewActionTitle.setText(R.string.seal);
            }
            this.binding.textViewReadDate.setText(notification.getMessage());
            this.binding.textViewMessage.setText(notification.getTimeCreated());
            // Primary goes on buttonCancel and secondary on buttonConfirm; neither listener closes
            // the dialog itself.
            this.binding.buttonCancel.setOnClickListener(new BulkPrimaryListener(this, notification));
            this.binding.buttonConfirm.setOnClickListener(new BulkSecondaryListener(this, notification));
            this.binding.imageViewClose.setOnClickListener(new BulkCancelListener(this));

            // Fills optionsList with the file names carried in the notification's payload action
            // data.
            DocumentListAdapter adapter = new DocumentListAdapter(notification.getPayloadObject().getData().getActionData().getFilenames());
            binding.optionsList.setAdapter(adapter);
            // A vertical list laid out from the top, not reversed.
            binding.optionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            TabPagerAdapter pagerAdapter = new TabPagerAdapter();
            binding.viewPager.setAdapter(pagerAdapter);
            // true asks TabLayout to rebuild its tabs whenever the pager's adapter changes its
            // data.
            binding.tabs.setupWithViewPager(binding.viewPager, true);
            // Returning here is the only way past the throw below, and only the path where every
            // lookup succeeded gets here.
            return;
        }
        // getResourceName gives the id's full package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        // Thrown as NullPointerException with that name appended, so construction fails outright
        // and no dialog object is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStop() {
        // super.onStop() runs first; the callback is optional and skipped when null.
        super.onStop();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }

}
