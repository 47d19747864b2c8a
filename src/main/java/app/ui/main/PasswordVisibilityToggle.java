/*
 * Switches the secondInput field of a CreatePasswordFragment between masked and plain text. Both
 * the visibility flag and the last click time are kept on that fragment, so every toggle for the
 * same fragment shares them.
 */
package app.ui.main;

import android.os.SystemClock;
import android.view.View;

import app.util.ViewHelpers;

import rs.netset.secureauth.R;

/**
 * Toggles password visibility in the password input. Clicks within a second of the last one are ignored.
 */
public final class PasswordVisibilityToggle implements View.OnClickListener {
    public final CreatePasswordFragment owner;
    
    public PasswordVisibilityToggle(CreatePasswordFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        // Example: a click at 5000 ms sets lastClickTime to 5000. A click at 5600 ms is dropped
        // without updating it, and one at 6000 ms passes.
        if (SystemClock.elapsedRealtime() - owner.lastClickTime < 1000){
            return;
        }
        owner.lastClickTime = SystemClock.elapsedRealtime();
        
        // Read before the local owner variable below shadows the field. Both refer to the same
        // fragment.
        boolean isVisible = owner.confirmVisible;
        
        CreatePasswordFragment owner = this.owner;
        
        // Masking shows the password_visible icon, and unmasking shows password_hidden. The icon
        // is swapped together with the flag.
        if (isVisible) {
            // if visible and user clicks hide
            ViewHelpers.maskPassword(owner.binding.secondInput);
            owner.binding.secondImage.setImageDrawable(owner.activity.getDrawable(R.drawable.password_visible));
            owner.confirmVisible = false;
        } else {
            // A null transformation method displays the characters as typed.
            owner.binding.secondInput.setTransformationMethod(null);
            owner.confirmVisible = true;
            owner.binding.secondImage.setImageDrawable(owner.activity.getDrawable(R.drawable.password_hidden));
        }
        
        // Runs after either change, so the caret sits after the existing text.
        ViewHelpers.moveCursorToEnd(owner.binding.secondInput);
    }
}
