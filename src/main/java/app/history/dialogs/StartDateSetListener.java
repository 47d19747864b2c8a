package app.history.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Listener for date set events for the start date in the HistoryFiltersDialog.
 * This class implements {@link DatePickerDialog.OnDateSetListener},
 * and is used to handle date set events for the start date in the HistoryFiltersDialog.
 */
public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Owning dialog whose start calendar and label this listener updates.
     */
    public final HistoryFiltersDialog owner;

    public StartDateSetListener(HistoryFiltersDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, as Calendar.MONTH is, so the value passes through
        // unchanged.
        owner.startCalendar.set(Calendar.YEAR, year);
        owner.startCalendar.set(Calendar.MONTH, month);
        owner.startCalendar.set(Calendar.DAY_OF_MONTH, day);
        // Set to midnight so the range starts at the beginning of the chosen day.
        owner.startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        owner.startCalendar.set(Calendar.MINUTE, 0);
        // The label uses the dialog's format, so it matches the text set when the dialog opened.
        owner.binding.textViewFiltersDateFrom.setText(owner.dateFormat.format(owner.startCalendar.getTime()));
    }
}
