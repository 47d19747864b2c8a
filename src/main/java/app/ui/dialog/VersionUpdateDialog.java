/*
 * Asks the user to update the app, either as an option or as a required step. The constructor
 * inflates and checks the views. When the update is mandatory it makes the dialog uncancelable and
 * hides the cancel button; otherwise it wires cancel to VersionUpdateListener. Confirm always goes
 * to VersionUpdateConfirmListener, and onStop tells the owner's MainActivity through
 * onVersionDialogClosed.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.StatusDialog;
import app.ui.main.ActivityHolder;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

public class VersionUpdateDialog extends StatusDialog {
  public final Context context;

  /**
   * onStop reads this holder's activity, so it must be non-null by the time the dialog stops.
   */
  public ActivityHolder owner;

  public long lastShownTime;

  public VersionUpdateDialog(Context context, boolean mandatory, ActivityHolder owner) {
    super(context);
    this.context = context;
    this.owner = owner;
    View view = getLayoutInflater().inflate(R.layout.dialog_version_update, null);
    setContentView(view);
    // A mandatory dialog ignores back presses and outside touches, and with cancel hidden below,
    // confirm is its only visible action.
    setCancelable(!mandatory);
    int missingId = R.id.buttonCancel;
    Button cancelButton = (Button)view.findViewById(R.id.buttonCancel);
    if (cancelButton != null) {
      missingId = R.id.buttonConfirm;
      Button confirmButton = (Button)view.findViewById(R.id.buttonConfirm);
      if (confirmButton != null) {
        missingId = R.id.header_layout;
        LinearLayout headerLayout = (LinearLayout)view.findViewById(R.id.header_layout);
        if (headerLayout != null) {
          missingId = R.id.relativeLayoutSyncTime;
          RelativeLayout syncTimeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayoutSyncTime);
          if (syncTimeLayout != null) {
            missingId = R.id.textViewMessage;
            TextView messageText = (TextView)view.findViewById(R.id.textViewMessage);
            if (messageText != null) {
              missingId = R.id.textViewStatus;
              TextView statusText = (TextView)view.findViewById(R.id.textViewStatus);
              if (statusText != null) {
                missingId = R.id.textViewTitle;
                TextView titleText = (TextView)view.findViewById(R.id.textViewTitle);
                if (titleText != null) {
                  ScrollView scrollView = (ScrollView)view;
                  confirmButton.setOnClickListener(new VersionUpdateConfirmListener(this));
                  if (mandatory) {
                    cancelButton.setVisibility(View.GONE);
                  } else {
                    cancelButton.setOnClickListener(new VersionUpdateListener(this, owner));
                  } 
                  return;
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Shows the dialog again, then sets lastShownTime to zero, the only place in this class that
   * assigns it.
   */
  public void reshow() {
    show();
    this.lastShownTime = 0L;
  }

  @Override
  public void onStop() {
    super.onStop();
    MainActivity activity = this.owner.activity;
    activity.onVersionDialogClosed();
  }
}
