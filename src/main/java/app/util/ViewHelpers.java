package app.util;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * Helpers for the PIN and password fields.
 */
public final class ViewHelpers {

    private ViewHelpers() {
    }

    /**
     * Masks the field's text again with dots.
     */
    public static void maskPassword(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Puts the cursor after the last character, e.g. after the masking changed.
     */
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
