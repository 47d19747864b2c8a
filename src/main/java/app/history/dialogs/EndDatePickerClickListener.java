package app.history.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Listener for the end date picker in the HistoryFiltersDialog.
 * This class implements {@link View.OnClickListener},
 * and is used to handle click events on the end date picker dialog.
 * It initializes a DatePickerDialog with the current end date
 * and sets the date set listener to handle date selection.
 */
public final class EndDatePickerClickListener implements View.OnClickListener {

    /**
     * Context that the DatePickerDialog is built with.
     */
    public final Context context;
    public final HistoryFiltersDialog owner;

    public EndDatePickerClickListener(HistoryFiltersDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // A new picker is built on every click, seeded from endCalendar so it opens on the date
        // currently selected.
        owner.endDatePicker = new DatePickerDialog(context, owner.endDateListener, owner.endCalendar.get(Calendar.YEAR),
                owner.endCalendar.get(Calendar.MONTH), owner.endCalendar.get(Calendar.DAY_OF_MONTH));
        // The picked date reaches endCalendar only through endDateListener, and cancelling the
        // picker changes nothing.
        owner.endDatePicker.show();
    }
}
