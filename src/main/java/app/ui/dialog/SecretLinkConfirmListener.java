/*
 * Checks the link typed into the secret link dialog. If it contains the action-token path, the
 * link is loaded in the host fragment's WebView and the dialog closes; otherwise an error appears
 * and the dialog stays open.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import app.auth.callbacks.SecondaryMarkerListener;
import app.ui.main.MainFragment;

import rs.netset.secureauth.R;

public final class SecretLinkConfirmListener implements View.OnClickListener {
  public final SecretLinkDialog dialog;

  public final SecondaryMarkerListener host;

  public final Context context;

  public SecretLinkConfirmListener(SecretLinkDialog dialog, SecondaryMarkerListener host, Context context) {
    this.dialog = dialog;
    this.host = host;
    this.context = context;
  }

  @Override public final void onClick(View view) {
    // The check is a substring test on the trimmed text, so the path may appear anywhere in it.
    if (dialog.views.secretLinkInput.getText().toString().trim().contains("/login-actions/action-token?key=")) {
      String link = dialog.views.secretLinkInput.getText().toString().trim();
      // The host passed in must be a MainFragment; any other SecondaryMarkerListener fails this
      // cast.
      MainFragment fragment = (MainFragment) host;
      fragment.showProgress(fragment.getString(R.string.communicating_with_server));
      fragment.binding.webView.getSettings().setJavaScriptEnabled(true);
      fragment.binding.webView.setWebViewClient(fragment.webViewClient);
      fragment.binding.webView.loadUrl(link);
      dialog.dismiss();
    } else {
      dialog.views.errorMessageText.setText(context.getString(R.string.link_not_valid));
    }
  }
}
