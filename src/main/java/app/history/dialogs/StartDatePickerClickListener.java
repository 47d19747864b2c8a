package app.history.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Listener for the start date picker click in the HistoryFiltersDialog.
 * This class implements {@link View.OnClickListener}
 * and is responsible for handling the click event on the start date picker dialog.
 */
public final class StartDatePickerClickListener implements View.OnClickListener {

    /**
     * Context that the DatePickerDialog is built with.
     */
    public final Context context;
    public final HistoryFiltersDialog owner;

    public StartDatePickerClickListener(HistoryFiltersDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // A new picker is built on every click, seeded from startCalendar so it opens on the
        // current start date.
        owner.startDatePicker = new DatePickerDialog(context, owner.startDateListener, owner.startCalendar.get(Calendar.YEAR),
                owner.startCalendar.get(Calendar.MONTH), owner.startCalendar.get(Calendar.DAY_OF_MONTH));
        // The chosen date is written by startDateListener, and cancelling the picker leaves
        // startCalendar as it was.
        owner.startDatePicker.show();
    }
}
