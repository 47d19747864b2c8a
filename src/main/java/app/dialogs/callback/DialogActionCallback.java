/*
 * Receives ConfirmationDialog clicks: the confirm button triggers onFirstAction and the cancel
 * button triggers onSecondAction.
 */
package app.dialogs.callback;

public interface DialogActionCallback {
    void onFirstAction();

    void onSecondAction();
}
