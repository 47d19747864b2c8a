/*
 * Gives the history filter dialog's code the views it reads and sets: the apply and cancel
 * buttons, two date images with their date texts, the name field and the spinner for the maximum
 * number of results.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_history_filters; the ScrollView root and the layout containers are accepted but
 * not stored.
 */
public final class HistoryFiltersBinding {
    @NonNull
    public final Button buttonFiltersApply;

    @NonNull
    public final Button buttonFiltersCancel;

    /**
     * Typed as an ImageView even though it is named as a button, so only View methods such as
     * click listeners apply to it, not Button ones.
     */
    @NonNull
    public final ImageView buttonFiltersDateFrom;

    @NonNull
    public final ImageView buttonFiltersDateTo;

    @NonNull
    public final EditText editTextFiltersName;

    /**
     * The spinner's own label, textViewMaxResults, is not kept, so only the spinner's selection
     * can be reached here.
     */
    @NonNull
    public final Spinner spinnerMaxResults;

    /**
     * Kept as TextViews, so the date strings shown for each end of the range can be set or read
     * through the binding.
     */
    @NonNull
    public final TextView textViewFiltersDateFrom;

    @NonNull
    public final TextView textViewFiltersDateTo;

    /**
     * Thirteen views come in and eight are kept under their argument names. The five that are
     * dropped are the root, the three LinearLayout rows and the max results label.
     */
    public HistoryFiltersBinding(@NonNull final ScrollView rootView,
                                 @NonNull final Button buttonFiltersApply,
                                 @NonNull final Button buttonFiltersCancel,
                                 @NonNull final ImageView buttonFiltersDateFrom,
                                 @NonNull final ImageView buttonFiltersDateTo,
                                 @NonNull final EditText editTextFiltersName,
                                 @NonNull final LinearLayout linearLayoutDateFrom,
                                 @NonNull final LinearLayout linearLayoutDateTo,
                                 @NonNull final LinearLayout linearLayoutFilename,
                                 @NonNull final Spinner spinnerMaxResults,
                                 @NonNull final TextView textViewFiltersDateFrom,
                                 @NonNull final TextView textViewFiltersDateTo,
                                 @NonNull final TextView textViewMaxResults) {
        this.buttonFiltersApply = buttonFiltersApply;
        this.buttonFiltersCancel = buttonFiltersCancel;
        this.buttonFiltersDateFrom = buttonFiltersDateFrom;
        this.buttonFiltersDateTo = buttonFiltersDateTo;
        this.editTextFiltersName = editTextFiltersName;
        this.spinnerMaxResults = spinnerMaxResults;
        this.textViewFiltersDateFrom = textViewFiltersDateFrom;
        this.textViewFiltersDateTo = textViewFiltersDateTo;
    }
}
