/*
 * Turns the keyboard's Done action on the PIN input into a click on the unlock button.
 */
package app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        Objects.requireNonNull(fragment);
        boolean handled = false;
        // Done performs a click on the unlock button, including its 1000 ms debounce.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.binding.loginButton.performClick();
            handled = true;
        }
        // Returning false leaves other actions to the default handling; true marks Done as
        // consumed.
        return handled;
    }

    public PinEditorActionListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
}
