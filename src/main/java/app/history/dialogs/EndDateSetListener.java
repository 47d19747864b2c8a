package app.history.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Listener for date set events for the end date in the HistoryFiltersDialog.
 * This class implements {@link DatePickerDialog.OnDateSetListener},
 * and is used to handle date set events for the end date in the HistoryFiltersDialog.
 * It updates the end date calendar and displays the selected date in the
 * end date TextView.
 */
public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Owning dialog whose end calendar and label this listener updates.
     */
    public final HistoryFiltersDialog owner;

    public EndDateSetListener(HistoryFiltersDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        owner.endCalendar.set(Calendar.YEAR, year);
        owner.endCalendar.set(Calendar.MONTH, month);
        owner.endCalendar.set(Calendar.DAY_OF_MONTH, day);
        // Set to 23:59 so the range includes the whole chosen day.
        owner.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        owner.endCalendar.set(Calendar.MINUTE, 59);
        // Only the end label is refreshed, and the start date is left unchanged.
        owner.binding.textViewFiltersDateTo.setText(owner.dateFormat.format(owner.endCalendar.getTime()));
    }
}
