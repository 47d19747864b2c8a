package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm button of the version update dialog: opens this app's store page so the user can update.
 * The dialog stays as it is, so a mandatory update keeps blocking the app until it is installed.
 */
public final class VersionUpdateConfirmListener implements View.OnClickListener {
  public final VersionUpdateDialog dialog;

  public VersionUpdateConfirmListener(VersionUpdateDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    String packageName = dialog.context.getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      dialog.context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No store app installed: fall back to the store's web page.
      Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
      webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      dialog.context.startActivity(webIntent);
    }
  }
}
