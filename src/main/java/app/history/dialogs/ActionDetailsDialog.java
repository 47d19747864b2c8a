/*
 * Builds a dialog that lists the fields of one history action, and optionally its signing data, as
 * label and value rows. The constructor inflates the layout, checks each required view in turn,
 * builds the binding, sizes the window when signing data is given, wires the close button, and
 * then appends one row for each non-null field. addDetailRow and addSigningRow inflate the same
 * row layout but append to two different containers of the binding. stateLabel turns raw state
 * strings into localized text through the stored context.
 */
package app.history.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.StatusDialog;
import app.ui.binding.HeaderBinding;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.HistoryActionResponseNew;
import rs.netset.secureauth.presentation.model.SigningData;

/**
 * Dialog to display details of a specific action in the app history.
 * This dialog shows the initial and new states of the action,
 * system remarks, action executor, and date information.
 * It also displays signing details if available.
 */
public class ActionDetailsDialog extends StatusDialog {
    /**
     * Set in the constructor before any state row is built, because stateLabel resolves its
     * strings through this context.
     */
    public final Context context;
    /**
     * Assigned only after the binding and window setup and before the first row is added; both row
     * helpers use it, so a row added before that point would find it null.
     */
    public final LayoutInflater inflater;
    public final HeaderBinding binding; // binding for the dialog layout
    public final String actionTitle; // title of the action
    /**
     * Never assigned here. ThrottledCloseListener reads it on a close click and casts it to
     * SigningDialogListener, so it must hold one before the close button is tapped.
     */
    public ActionDetailsListener listener;// Listener for throttled actions

    /**
     * Has no methods; it only gives the listener field a type that callers can fill with a
     * SigningDialogListener.
     */
    public interface ActionDetailsListener {
    }

    /**
     * Rows appear in a fixed order: action, initial state, new state, system remark, executor and
     * date, then the signing fields; any field that is null gets no row at all.
     */
    @SuppressLint("InflateParams")
    public ActionDetailsDialog(Context ownerContext, HistoryActionResponseNew action, SigningData signingData, String actionName) {
        super(ownerContext);

        // Inflated with no parent; the root of this layout must be a ScrollView because the
        // binding constructor casts it to one.
        View view = getLayoutInflater().inflate(R.layout.dialog_action_details, null);
        setContentView(view);
        // missingId follows the ID being looked up, so the exception names the first view that is
        // missing.
        int missingId = R.id.actionDetailsContainer;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.actionDetailsContainer);
        if (linearLayout != null) {
            missingId = R.id.imageViewClose;
            ImageView imageView = (ImageView) view.findViewById(R.id.imageViewClose);
            if (imageView != null) {
                missingId = R.id.signingDetailsContainer;
                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.signingDetailsContainer);
                if (linearLayout2 != null) {
                    missingId = R.id.textViewActionDetails;
                    TextView textView = (TextView) view.findViewById(R.id.textViewActionDetails);
                    if (textView != null) {
                        missingId = R.id.textViewSigningTitle;
                        TextView textView2 = (TextView) view.findViewById(R.id.textViewSigningTitle);
                        if (textView2 != null) {
                            // Built only after all five lookups succeeded, so every binding field
                            // is non-null from here on.
                            binding = new HeaderBinding((ScrollView) view, linearLayout, imageView, linearLayout2, textView, textView2);
                            actionTitle = actionName;
                            context = ownerContext;
                            // Only dialogs with signing data get a fixed size; the others keep the
                            // default window size.
                            if (signingData != null) {
                                Window window = this.getWindow();
                                Point size = new Point();
                                Display display = window.getWindowManager().getDefaultDisplay();
                                display.getSize(size);
                                // The sizes are truncated fractions of the display: on a 1080 by
                                // 2400 display the window becomes 918 by 1560 pixels.
                                window.setLayout((int) (size.x * 0.85D), (int) (size.y * 0.65D));
                                window.setGravity(Gravity.CENTER);
                            }
                            // The close listener goes through the listener field, not a plain
                            // dismiss, so it needs that field set by the caller.
                            binding.imageViewClose.setOnClickListener(new ThrottledCloseListener(this));
                            inflater = LayoutInflater.from(context);
                            // Transition details
                            if (action.getTransition() != null) {
                                // The transition only decides whether the row appears; the value
                                // shown is the action name passed to the constructor.
                                addDetailRow(R.string.action, actionTitle);
                            }
                            // Initial state
                            if (action.getInitialState() != null) {
                                // An unrecognized state gives an empty string, so the row is still
                                // added with a blank value.
                                addDetailRow(R.string.initial_state, stateLabel(action.getInitialState()));
                            }
                            // New state
                            if (action.getNewState() != null) {
                                addDetailRow(R.string.new_state, stateLabel(action.getNewState()));
                            }
                            // System remark
                            if (action.getSystemRemark() != null) {
                                addDetailRow(R.string.system_remark, action.getSystemRemark());
                            }
                            // Action executor
                            if (action.getActionExecutor() != null) {
                                addDetailRow(R.string.action_executor, action.getActionExecutor());
                            }
                            // Date
                            if (action.getDate() != null) {
                                addDetailRow(R.string.date, action.getDate());
                            }
                            // Signing details, if any
                            if (signingData != null) {
                                // This title is shown only when signing data exists; the signing
                                // rows go below it.
                                binding.textViewActionTitle.setVisibility(View.VISIBLE);
                                if (signingData.getSignatureType() != null) {
                                    addSigningRow(R.string.signature_type, signingData.getSignatureType());
                                }
                                if (signingData.getSignatureSubType() != null) {
                                    addSigningRow(R.string.signature_subtype, signingData.getSignatureSubType());
                                }
                                if (signingData.getSignAlgorithm() != null) {
                                    addSigningRow(R.string.sign_algorithm, signingData.getSignAlgorithm());
                                }
                                if (signingData.getFileName() != null) {
                                    addSigningRow(R.string.file_name, signingData.getFileName());
                                }
                                if (signingData.getCertSN() != null) {
                                    addSigningRow(R.string.serial_number, signingData.getCertSN());
                                }
                                if (signingData.getKeyAlias() != null) {
                                    addSigningRow(R.string.key_alias, signingData.getKeyAlias());
                                }
                                if (signingData.getPackaging() != null) {
                                    addSigningRow(R.string.packaging, signingData.getPackaging());
                                }
                            }
                            // Returning here skips the exception below, which is reached only when
                            // one of the lookups gave null.
                            return;
                        }
                    }
                }
            }
        }
        // missingId holds the last ID tried, so the message names the resource of the first view
        // that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Adds a row to the action details container.
     *
     * @param fieldName  The name of the field to display.
     * @param fieldValue The value of the field to display.
     */
    @SuppressLint("InflateParams")
    public final void addDetailRow(int fieldName, String fieldValue) {
        // Inflated with a null parent, so layout attributes on the row's root are not applied; the
        // row takes the container's defaults.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.default_action_details_field, null);

        TextView nameTextView = row.findViewById(R.id.fieldName);
        TextView valueTextView = row.findViewById(R.id.fieldValue);

        nameTextView.setText(fieldName);
        valueTextView.setText(fieldValue);

        // The container's padding is set again on every row; the result is the same 15 pixels on
        // each side however many rows are added.
        binding.actionLayout.setPadding(15,15,15,15);
        binding.actionLayout.addView(row);
    }

    /**
     * Works like addDetailRow but appends to the signing container, so signing rows stay apart
     * from the action rows.
     */
    @SuppressLint("InflateParams")
    public final void addSigningRow(int fieldName, String fieldValue) {
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.default_action_details_field, null);

        TextView nameTextView = row.findViewById(R.id.fieldName);
        TextView valueTextView = row.findViewById(R.id.fieldValue);

        nameTextView.setText(fieldName);
        valueTextView.setText(fieldValue);

        // Same repeated 15-pixel padding as the detail container, here on the signing container.
        binding.linearLayoutHeader.setPadding(15,15,15,15);
        binding.linearLayoutHeader.addView(row);
    }

    /**
     * Utility method to convert action states to human-readable labels
     * @param input the input string representing the action state
     * @return a human-readable label for the action state
     */
    public final String stateLabel(String input) {
        // Matching is exact and case-sensitive: "Processing.Created" gives the created string,
        // while "processing.created" falls to the default and gives an empty string. A null input
        // would throw, which is why the constructor checks each state for null first.
        switch(input) {
            case "Active":
                return context.getString(R.string.active);
            case "Canceled":
                return context.getString(R.string.cancelled);
            case "Processing.AccountSetUp":
                return context.getString(R.string.account_setup);
            case "Processing.CertificateIssuanceFailed":
                return context.getString(R.string.cert_issuance_failed);
            case "Processing.Created":
                return context.getString(R.string.created);
            case "Processing.PendingAccountSetUp":
                return context.getString(R.string.pending_account_setup);
            case "Processing.PendingApproval":
                return context.getString(R.string.pending_approval);
            case "Processing.PendingCertificateIssuance":
                return context.getString(R.string.pending_certificate_issuance);
            case "Processing.PendingContractSigning":
                return context.getString(R.string.pending_contract_signing);
            case "Processing.PendingRework":
                return context.getString(R.string.pending_rework);
            case "Processing.PendingTSPSigning":
                return context.getString(R.string.pending_tsp_signing);
            case "Processing.PendingUserSigning":
                return context.getString(R.string.pending_user_signing);
            case "Processing.PendingUserVerification":
                return context.getString(R.string.pending_user_verification);
            default:
                return "";
        }
    }
}
