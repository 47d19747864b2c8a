/*
 * Builds a status dialog that shows a digital identity's name and a summary of its quota, and
 * wires the close image to DigitalIdentityCloseListener. The constructor inflates the layout and
 * checks each required view in turn. It then derives quotaType from the quotas of the identity's
 * active package and uses it to fill the label and count texts. The caller sets closeListener, and
 * the close click reads it.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialogs.StatusDialog;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.Quota;

public class DigitalIdentityDialog extends StatusDialog {
  /**
   * DigitalIdentityCloseListener reads this on each close click and casts it to
   * DialogActionListener; this class never assigns it.
   */
  public Listener closeListener;

  /**
   * Holds "unlimited", "time counter" or the single quota's service type; it stays null when there
   * are three or more quotas.
   */
  public String quotaType;

  @SuppressLint({"SetTextI18n"})
  public DigitalIdentityDialog(Context context, DigitalIdentity identity) {
    super(context);
    View view = getLayoutInflater().inflate(R.layout.dialog_digital_identity, null);
    setContentView(view);
    // missingId moves forward before each lookup, so the exception at the end names the first
    // absent view; a missing count text, for example, leaves it at textViewNumberOfTransactions.
    int missingId = R.id.imageViewClose;
    ImageView closeImage = (ImageView)view.findViewById(R.id.imageViewClose);
    if (closeImage != null) {
      missingId = R.id.linearLayoutRemaining;
      LinearLayout remainingLayout = (LinearLayout)view.findViewById(R.id.linearLayoutRemaining);
      if (remainingLayout != null) {
        missingId = R.id.relativeLayoutSyncTime;
        RelativeLayout syncTimeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayoutSyncTime);
        if (syncTimeLayout != null) {
          missingId = R.id.textViewDialogName;
          TextView nameText = (TextView)view.findViewById(R.id.textViewDialogName);
          if (nameText != null) {
            missingId = R.id.textViewNumberOfTransactions;
            TextView countText = (TextView)view.findViewById(R.id.textViewNumberOfTransactions);
            if (countText != null) {
              missingId = R.id.textViewTransactionLabel;
              TextView labelText = (TextView)view.findViewById(R.id.textViewTransactionLabel);
              if (labelText != null) {
                ScrollView scrollView = (ScrollView)view;
                nameText.setText(identity.getDigitalIdentityName());
                closeImage.setOnClickListener(new DigitalIdentityCloseListener(this));
                ArrayList<Quota> quotas = identity.getActivePackage().getResource().getQuotas();
                // Null or zero quotas mean unlimited and two quotas mean time counter, whatever
                // their types; with one quota, that quota's service type decides.
                if (quotas == null || quotas.size() == 0)
                  this.quotaType = "unlimited"; 
                else if (quotas.size() == 2)
                  this.quotaType = "time counter"; 
                else if (quotas.size() == 1)
                  this.quotaType = quotas.get(0).getServiceType(); 
                // String.valueOf turns a null quotaType into "null", which matches no case, as an
                // unlisted service type does too, and both texts keep what the layout gave them.
                switch (String.valueOf(this.quotaType)) {
                  case "unlimited":
                    labelText.setText(R.string.type_counter);
                    countText.setText(R.string.type_unlimited);
                    break;
                  case "counter":
                  case "time counter":
                    labelText.setText(R.string.type_counter);
                    // Only the first quota's limit is shown, in the two-quota case as well.
                    countText.setText(quotas.get(0).getLimit());
                    break;
                  case "expiryDate":
                    labelText.setText(R.string.type_counter);
                    countText.setText(quotas.get(0).getLimit());
                    break;
                } 
                return;
              } 
            } 
          } 
        } 
      } 
    } 
    // This runs only when one of the nested lookups returned null.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static interface Listener {}
}
