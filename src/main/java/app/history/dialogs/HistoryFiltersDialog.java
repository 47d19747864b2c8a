/*
 * Shows a history filter form with a name, a from date, a to date and a maximum result count. The
 * constructor inflates the layout, checks each required view in order, fills the texts and the two
 * calendars from its arguments, and wires the apply, cancel and two date buttons to their
 * listeners. The calendars, the date format and the binding are shared state: the picker listeners
 * write to them and ApplyFiltersClickListener reads them. The callback field must be set to a
 * HistoryFragmentCallbacks before apply or cancel is clicked, because both listeners cast it to
 * that type.
 */
package app.history.dialogs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.dialogs.StatusDialog;
import app.model.markers.AuthMarker;
import app.ui.binding.HistoryFiltersBinding;

import rs.netset.secureauth.R;

/**
 * Dialog for filtering history records.
 * Allows the user to set filters such as name, start date,
 * end date and maximum number of results for filtering history records.
 * Applying and cancelling are reported through the callback.
 */
public class HistoryFiltersDialog extends StatusDialog {

    /**
     * Formats with the full month name, a two-digit day and a four-digit year, in the default
     * locale; both date labels use it.
     */
    @SuppressLint("SimpleDateFormat")
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
    /**
     * A new picker is created and stored here on each click of the from button, starting at the
     * current start date.
     */
    public Dialog startDatePicker;
    public Dialog endDatePicker;
    /**
     * Starts at the current time and is replaced by the constructor's end date; the end picker
     * listener later sets it to 23:59 of the chosen day.
     */
    public final Calendar endCalendar = Calendar.getInstance();
    /**
     * Field initializers run before the constructor body, so this listener exists before the
     * binding does; it reads the binding only when a date is picked.
     */
    public final DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);
    public HistoryFiltersBinding binding;
    /**
     * Not assigned here; it must be set before apply or cancel is clicked.
     */
    public AuthMarker callback;
    /**
     * Replaced by the constructor's start date; the start picker listener later sets it to 00:00
     * of the chosen day.
     */
    public final Calendar startCalendar = Calendar.getInstance();
    public final DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);

    /**
     * Constructor for the HistoryFiltersDialog.
     * Initializes the dialog with the provided context, name, start date, and end date.
     * @param context   The context in which the dialog is displayed.
     * @param name      The initial name for the filter.
     * @param startDate The initial start date for the filter.
     * @param endDate   The initial end date for the filter.
     */
    public HistoryFiltersDialog(Context context, String name, Date startDate, Date endDate) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_history_filters, null);
        setContentView(view);
        // Makes the dialog as wide as the screen and as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // missingId follows the ID being looked up, so the exception below names the first view
        // missing.
        int missingId = R.id.buttonFiltersApply;
        Button button = (Button) view.findViewById(R.id.buttonFiltersApply);
        if (button != null) {
            missingId = R.id.buttonFiltersCancel;
            Button button2 = (Button) view.findViewById(R.id.buttonFiltersCancel);
            if (button2 != null) {
                missingId = R.id.buttonFiltersDateFrom;
                ImageView imageView = (ImageView) view.findViewById(R.id.buttonFiltersDateFrom);
                if (imageView != null) {
                    missingId = R.id.buttonFiltersDateTo;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.buttonFiltersDateTo);
                    if (imageView2 != null) {
                        missingId = R.id.editTextFiltersName;
                        EditText editText = (EditText) view.findViewById(R.id.editTextFiltersName);
                        if (editText != null) {
                            missingId = R.id.linearLayoutDateFrom;
                            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDateFrom);
                            if (linearLayout != null) {
                                missingId = R.id.linearLayoutDateTo;
                                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayoutDateTo);
                                if (linearLayout2 != null) {
                                    missingId = R.id.linearLayoutFilename;
                                    LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayoutFilename);
                                    if (linearLayout3 != null) {
                                        missingId = R.id.spinnerMaxResults;
                                        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerMaxResults);
                                        if (spinner != null) {
                                            missingId = R.id.textViewFiltersDateFrom;
                                            TextView textView = (TextView) view.findViewById(R.id.textViewFiltersDateFrom);
                                            if (textView != null) {
                                                missingId = R.id.textViewFiltersDateTo;
                                                TextView textView2 = (TextView) view.findViewById(R.id.textViewFiltersDateTo);
                                                if (textView2 != null) {
                                                    missingId = R.id.textViewMaxResults;
                                                    TextView textView3 = (TextView) view.findViewById(R.id.textViewMaxResults);
                                                    if (textView3 != null) {
                                                        // The layout root must be a ScrollView for this
                                                        // cast; the binding is created only after all twelve
                                                        // lookups succeeded.
                                                        binding = new HistoryFiltersBinding((ScrollView) view, button, button2, imageView, imageView2, editText, linearLayout, linearLayout2, linearLayout3, spinner, textView, textView2, textView3);
                                                        // The given dates are used with their time of day;
                                                        // only a date picked later is moved to the start or
                                                        // end of the day.
                                                        startCalendar.setTime(startDate);
                                                        endCalendar.setTime(endDate);
                                                        binding.textViewFiltersDateFrom.setText(dateFormat.format(startDate));
                                                        binding.textViewFiltersDateTo.setText(dateFormat.format(endDate));
                                                        binding.editTextFiltersName.setText(name);

                                                        // Both listeners read the callback field when
                                                        // clicked, not now, so it may be set after
                                                        // construction.
                                                        binding.buttonFiltersCancel.setOnClickListener(new CancelClickListener(this));
                                                        binding.buttonFiltersApply.setOnClickListener(new ApplyFiltersClickListener(this, context));

                                                        startCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
                                                        endCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                                                        // Each date button opens a picker set to its
                                                        // calendar's current day, so the first picker shows
                                                        // the date passed in here.
                                                        binding.buttonFiltersDateTo.setOnClickListener(new EndDatePickerClickListener(this, context));
                                                        binding.buttonFiltersDateFrom.setOnClickListener(new StartDatePickerClickListener(this, context));
                                                        // Returning here skips the exception below, which is
                                                        // reached only when a lookup gave null.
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
            }
        }
        // missingId holds the last ID tried, so the message names the resource of the first view
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
