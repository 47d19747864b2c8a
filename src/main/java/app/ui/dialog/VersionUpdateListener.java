/*
 * Handles the cancel button of an optional update dialog: it dismisses the dialog and tells the
 * owner's MainActivity that the version dialog has closed.
 */
package app.ui.dialog;

import android.view.View;

import app.ui.main.ActivityHolder;

import rs.netset.secureauth.presentation.view.main.MainActivity;

public final class VersionUpdateListener implements View.OnClickListener {
  public final VersionUpdateDialog dialog;

  public final ActivityHolder owner;

  public VersionUpdateListener(VersionUpdateDialog dialog, ActivityHolder owner) {
    this.dialog = dialog;
    this.owner = owner;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
    // The activity is read from the holder at click time, not at construction, so it must be set
    // by then.
    MainActivity activity = owner.activity;
    activity.onVersionDialogClosed();
  }
}
