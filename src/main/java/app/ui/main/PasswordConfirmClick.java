package app.ui.main;

import android.view.View;

import org.json.JSONObject;

import rs.netset.secureauth.R;

/**
 * Validates the new password. If it has the required format and matches the confirmation, it is filled into the web
 * form of the main fragment and submitted.
 */
public final class PasswordConfirmClick implements View.OnClickListener {
    /**
     * Fragment whose inputs are read and whose callbacks must be a MainFragment, since onClick
     * casts it.
     */
    public final CreatePasswordFragment owner;
    
    public PasswordConfirmClick(CreatePasswordFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        CreatePasswordFragment owner = this.owner;
        String password = owner.binding.secondInput.getText().toString();
        String confirm = owner.binding.firstInput.getText().toString();
        
        // An empty password passes this check only when the confirmation is empty too; the format
        // check below then rejects it.
        boolean passwordMatch = password.equals(confirm);
        // Rules: uppercase, lowercase, digit, special character (#$^+_=!\?*()@@%&./), min 8 chars
        boolean passwordMatchesFormat = password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[#$^+_=!\\?*()@@%&./]).{8,}$");
        // Both checks must hold. For example, "Abcdef1!" passes: eight characters with upper,
        // lower, digit and '!'. "abcdefg1!" fails for lack of an uppercase letter.
        boolean isValidated = passwordMatch && passwordMatchesFormat && password.length() >= 8;
        
        if (isValidated) {
            String newPassword = owner.binding.secondInput.getText().toString();
            // Throws ClassCastException if the owner's callbacks are not a MainFragment.
            MainFragment mainFragment = (MainFragment) owner.callbacks;
            mainFragment.showProgress(mainFragment.getString(R.string.communicating_with_server));
            // the password is passed as an escaped JavaScript string literal
            String quotedPassword = JSONObject.quote(newPassword);
            mainFragment.binding.webView.evaluateJavascript("document.getElementById('password-new').value=" + quotedPassword + ";", null);
            mainFragment.binding.webView.evaluateJavascript("document.getElementById('password-confirm').value=" + quotedPassword + ";", null);
            // The submit click is sent last, after both fields are filled, and only this call
            // reports back through PasswordSubmitCallback.
            mainFragment.binding.webView.evaluateJavascript("document.getElementById('submit-password').click();", new PasswordSubmitCallback(mainFragment));
        } else {
            // error, password does not satisfy requirements
            owner.binding.messageText.setText(owner.getString(R.string.password_error));
        }
    }
}
