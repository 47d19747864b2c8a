package app.auth.signing;

import app.dialogs.callbacks.ReminderCallback;
import app.auth.callbacks.DigitalIdentityCallback;

import rs.netset.secureauth.presentation.model.CalligraphyResponse;

/**
 * Observer for action dialogs.
 * Cancels the digital identity callback and, when a response arrived,
 * notifies the reminder callback.
 */
public final class ActionDialogObserver implements androidx.lifecycle.Observer {
    /**
     * Reference to the base fragment.
     * Provides access to UI components and callbacks.
     */
    public final BaseFragment fragment;

    /**
     * Creates a new ActionDialogObserver instance.
     *
     * @param fragment Reference to the base fragment
     */
    public ActionDialogObserver(final BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles the result of an action dialog interaction.
     *
     * @param object The result object from the action dialog
     */
    @Override
    public final void onChanged(final Object object) {
        final CalligraphyResponse calligraphyResponse = (CalligraphyResponse) object;
        DigitalIdentityCallback identityCallback = fragment.digitalIdentityCallback;

        if (identityCallback != null) {
            identityCallback.onCancel();
        }

        if (calligraphyResponse != null) {
            ReminderCallback reminderCallback = fragment.reminderCallback;
            if (reminderCallback != null) {
                reminderCallback.onRefresh();
            }
        }
    }
}
