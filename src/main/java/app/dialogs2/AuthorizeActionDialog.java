/*
 * Shows an authorization request with its list of digital identities and buttons to confirm or
 * reject it, or only its status and message once the request has been answered. The constructor
 * inflates the layout, checks that each required view exists, fills a binding and, for a pending
 * request, starts a countdown on a Handler. Picking an identity in the adapter calls back into
 * this dialog, which stores the choice and enables confirm. When the dialog stops, it makes the
 * owning fragment refresh its notifications and then tells the dismiss listener.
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

import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import app.auth.signing.BaseFragment;
import app.auth.callbacks.DigitalIdentityCallback;
import app.authorize.adapter.DigitalIdentityAdapter;
import app.dialogs.StatusDialog;
import app.dialogs.callbacks.AuthorizeCallback;
import app.dialogs.callbacks.DialogDismissListener;
import app.dialogs.callbacks.FragmentHost;
import app.ui.binding.DialogAuthorizeActionBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.DigitalIdentity;
import rs.netset.secureauth.presentation.model.Notification;

public class AuthorizeActionDialog extends StatusDialog implements DigitalIdentityCallback {
    /**
     * Created only on the pending path. It stays null for an answered request.
     */
    public Handler handler;
    public final DialogAuthorizeActionBinding binding;
    public AuthorizeCallback callback;
    /**
     * Null until the user picks an identity in the list.
     */
    public DigitalIdentity selectedIdentity;
    public DialogDismissListener dismissListener;
    /**
     * When set, it must be a BaseFragment, because onStop casts it.
     */
    public FragmentHost owner;
    /**
     * Copied from the constructor argument on both paths.
     */
    public int secondsLeft;
    /**
     * Set only on the pending path. It stays 0 for an answered request.
     */
    public int timeoutSeconds;

    public AuthorizeActionDialog(Context context, Notification notification, int timeOut, int secondsLeft) {
        super(context);
        final View root = getLayoutInflater().inflate(R.layout.dialog_authorize_action, null);
        setContentView(root);
        this.secondsLeft = secondsLeft;
        // id is updated before each lookup, so the exception below names the first missing view.
        // For example, if buttonConfirm is absent, the chain stops with id holding buttonConfirm.
        int id = R.id.buttonCancel;
        final Button cancelButton = (Button) root.findViewById(R.id.buttonCancel);
        if (cancelButton != null) {
            id = R.id.buttonConfirm;
            final Button confirmButton = (Button) root.findViewById(R.id.buttonConfirm);
            if (confirmButton != null) {
                id = R.id.circleViewAction;
                final CircleProgressView circleView = (CircleProgressView) root.findViewById(R.id.circleViewAction);
                if (circleView != null) {
                    id = R.id.header_layout;
                    final LinearLayout headerLayout = (LinearLayout) root.findViewById(R.id.header_layout);
                    if (headerLayout != null) {
                        id = R.id.imageViewClose;
                        final ImageView closeImage = (ImageView) root.findViewById(R.id.imageViewClose);
                        if (closeImage != null) {
                            id = R.id.recyclerViewAuthorizeAction;
                            final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewAuthorizeAction);
                            if (recyclerView != null) {
                                id = R.id.relativeLayoutSyncTime;
                                final RelativeLayout syncTimeLayout = (RelativeLayout) root.findViewById(R.id.relativeLayoutSyncTime);
                                if (syncTimeLayout != null) {
                                    id = R.id.textViewActionTitle;
                                    final TextView actionTitle = (TextView) root.findViewById(R.id.textViewActionTitle);
                                    if (actionTitle != null) {
                                        id = R.id.textViewMessage;
                                        final TextView messageText = (TextView) root.findViewById(R.id.textViewMessage);
                                        if (messageText != null) {
                                            id = R.id.textViewStatus;
                                            final TextView statusText = (TextView) root.findViewById(R.id.textViewStatus);
                                            if (statusText != null) {
                                                // binding is final and is assigned only here, after
                                                // all ten lookups succeed. Every other path ends in
                                                // the throw.
                                                this.binding = new DialogAuthorizeActionBinding((ScrollView) root, cancelButton, confirmButton, circleView, headerLayout, closeImage, recyclerView, syncTimeLayout, actionTitle, messageText, statusText);
                                                // The adapter gets this dialog as its
                                                // DigitalIdentityCallback, which is how
                                                // onIdentityReceived is reached. Every link of the
                                                // payload chain must be non-null, or this line
                                                // throws NullPointerException.
                                                recyclerView.setAdapter(new DigitalIdentityAdapter(context, notification.getPayloadObject().getData().getActionData().getDigitalIdentities(), this));
                                                // An already answered notification only shows its status and message
                                                if (notification.getStatusInfo() != null && !notification.getStatusInfo().equalsIgnoreCase("seen")) {
                                                    this.binding.circleViewAction.setVisibility(View.GONE);
                                                    this.setStatus(notification.getStatusInfo(), this.binding.textViewReadStatus);
                                                    this.binding.recyclerPhotos.setVisibility(View.GONE);
                                                    this.binding.buttonConfirm.setVisibility(View.GONE);
                                                    this.binding.textViewReadDate.setVisibility(View.VISIBLE);
                                                    this.binding.textViewReadDate.setText(notification.getMessage());
                                                    this.binding.buttonCancel.setVisibility(View.GONE);
                                                }
                                                else {
                                                    // A status of null or "SEEN" takes this branch,
                                                    // since the comparison ignores case. Any other
                                                    // non-null status shows the answered view above.
                                                    // Only this branch records the timeout and posts the
                                                    // countdown ticker.
                                                    this.timeoutSeconds = timeOut;
                                                    (this.handler = new Handler()).post(new AuthorizeCountdownTicker(this));
                                                }
                                                // Listeners are wired on both paths. For an answered
                                                // request the cancel and confirm buttons are hidden,
                                                // so only the close image can be tapped.
                                                this.binding.imageViewClose.setOnClickListener(new DismissListener(this));
                                                this.binding.buttonCancel.setOnClickListener(new SignSealRejectListener(this, notification));
                                                this.binding.buttonConfirm.setOnClickListener(new SignSealConfirmListener(this, notification));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the recorded id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    public void onCancel() {
    }

    /**
     * Called by the DigitalIdentityAdapter when the user picks an identity. The choice is stored
     * and the confirm button is enabled, so confirming needs a selection first.
     */
    @Override
    public void onIdentityReceived(final DigitalIdentity selectedIdentity) {
        this.selectedIdentity = selectedIdentity;
        this.binding.buttonConfirm.setEnabled(true);
    }

    @Override
    public void onStop() {
        // The base class stops first; then the owner refreshes, and the dismiss listener is told
        // last.
        super.onStop();
        final FragmentHost owner = this.owner;
        if (owner != null) {
            // Throws ClassCastException if owner is not a BaseFragment.
            final BaseFragment baseFragment = (BaseFragment) owner;
            baseFragment.refreshEnabled = true;
            baseFragment.refreshNotifications();
        }
        final DialogDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            // Passes this dialog, so the listener can tell which dialog stopped.
            dismissListener.onDismiss(this);
        }
    }
}
