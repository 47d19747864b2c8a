/*
 * Builds a dialog where the user pastes a secret link, with confirm, cancel and close controls.
 * The constructor inflates the layout, checks every required view, gathers them into a
 * SecretLinkBinding and attaches one listener to each control. SecretLinkConfirmListener later
 * reads the input and error text through that binding. The host goes only to the confirm listener,
 * which uses it to load the link.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.callbacks.SecondaryMarkerListener;
import app.dialogs.StatusDialog;
import app.ui.binding.SecretLinkBinding;

import rs.netset.secureauth.R;

public class SecretLinkDialog extends StatusDialog {
  /**
   * This is set only once every view check in the constructor passes.
   */
  public SecretLinkBinding views;

  public SecretLinkDialog(Context context, SecondaryMarkerListener host) {
    super(context);
    View view = getLayoutInflater().inflate(R.layout.dialog_secret_link, null);
    // missingId tracks the view being looked up, so the exception after the chain names the first
    // absent one, for example textViewTitle when only the title is missing.
    int missingId = R.id.buttonCancel;
    Button cancelButton = (Button)view.findViewById(R.id.buttonCancel);
    if (cancelButton != null) {
      missingId = R.id.buttonConfirm;
      Button confirmButton = (Button)view.findViewById(R.id.buttonConfirm);
      if (confirmButton != null) {
        missingId = R.id.editTextSecretLink;
        EditText editText = (EditText)view.findViewById(R.id.editTextSecretLink);
        if (editText != null) {
          missingId = R.id.header_layout;
          LinearLayout headerLayout = (LinearLayout)view.findViewById(R.id.header_layout);
          if (headerLayout != null) {
            missingId = R.id.imageViewCancel;
            ImageView closeImage = (ImageView)view.findViewById(R.id.imageViewCancel);
            if (closeImage != null) {
              missingId = R.id.textViewErrorMessage;
              TextView errorText = (TextView)view.findViewById(R.id.textViewErrorMessage);
              if (errorText != null) {
                missingId = R.id.textViewSecretLink;
                TextView secretLinkText = (TextView)view.findViewById(R.id.textViewSecretLink);
                if (secretLinkText != null) {
                  missingId = R.id.textViewTitle;
                  TextView titleText = (TextView)view.findViewById(R.id.textViewTitle);
                  if (titleText != null) {
                    // The layout root must be a LinearLayout; any other root type throws a
                    // ClassCastException here.
                    LinearLayout rootLayout = (LinearLayout)view;
                    this.views = new SecretLinkBinding(rootLayout, cancelButton, confirmButton, editText, headerLayout, closeImage, errorText, secretLinkText, titleText);
                    // Window features must be requested before content is added, so this call
                    // comes before setContentView, unlike the other dialogs here, which set their
                    // content first.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Being cancelable, the dialog also closes on back or an outside touch,
                    // without confirming.
                    setCancelable(true);
                    setContentView(view);
                    // A transparent window background means only the layout's own drawing shows
                    // around the content.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    this.views.confirmButton.setOnClickListener(new SecretLinkConfirmListener(this, host, context));
                    this.views.cancelButton.setOnClickListener(new SecretLinkCancelListener(this));
                    this.views.closeImage.setOnClickListener(new SecretLinkCloseListener(this));
                    return;
                  } 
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
}
