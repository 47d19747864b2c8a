/*
 * Reformats the key input after every edit. It strips spaces and dashes, regroups the characters
 * into dash-separated blocks of four, upper-cases the result and moves the cursor to the end.
 */
package app.enterkey;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.ViewHelpers;

public class KeyFormatWatcher implements TextWatcher {
    public final EnterKeyFragment enterKeyFragment;

    public KeyFormatWatcher(EnterKeyFragment fragment) {
        this.enterKeyFragment = fragment;
    }

    // nothing to do
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detached during the rewrite because setText would otherwise call afterTextChanged again
        // without end; it is re-attached at the end.
        this.enterKeyFragment.binding.passwordInput.removeTextChangedListener(this);
        String processString = this.enterKeyFragment.binding.passwordInput.getText().toString(); // Get the text from text view

        // Remove spaces and dashes from the string
        processString = processString.replace(" ", "").trim().replace("-", "");

        // Insert a dash after every 4th character
        int blockCharacterCount = 4;
        // Capacity is the text plus one per block plus one; 10 characters give 10 + 2 + 1 = 13 for
        // the 12-character ABCD-EFGH-IJ.
        StringBuilder result = new StringBuilder(processString.length() + processString.length() / blockCharacterCount * 1 + 1);
        char splitCharacter = '-';
        String sep = "";
        for (int i = 0; i < processString.length(); i += blockCharacterCount) {
            // The last block may be shorter, and sep is empty only before the first block, so
            // "abcde fgh-ij" becomes abcd-efgh-ij with no leading dash.
            result.append(sep).append(processString.substring(i, Math.min(i + blockCharacterCount, processString.length())));
            sep = String.valueOf(splitCharacter);
        }
        // Replace text view with new text
        String upperString = result.toString().toUpperCase();
        this.enterKeyFragment.binding.passwordInput.setText(upperString);

        // Set the cursor to end
        ViewHelpers.moveCursorToEnd(this.enterKeyFragment.binding.passwordInput);

        this.enterKeyFragment.binding.passwordInput.addTextChangedListener(this);
    }
}
