/*
 * Shows the outcome of a key import posted to importResult. True clears both inputs and shows the
 * success message; false shows the failure message, with the same strings as the add-key listener.
 */
package app.enterkey;

import androidx.lifecycle.Observer;

import java.util.Objects;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

public final class KeyImportObserver implements Observer {
    public final EnterKeyFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        // A null value would throw when unboxed at the if.
        Boolean imported = (Boolean) obj;
        Objects.requireNonNull(fragment);
        Boolean shouldNotify = false;
        if (imported) {
            fragment.binding.passwordInput.setText("");
            fragment.binding.usernameInput.setText("");
            fragment.showResult(ResultStatus.SUCCESS, fragment.getString(R.string.success_provided_key_import), shouldNotify);
        } else {
            fragment.showResult(ResultStatus.FAIL, fragment.getString(R.string.fail_provided_key_import_data), shouldNotify);
        }
    }

    public KeyImportObserver(EnterKeyFragment enterKeyFragment) {
        this.fragment = enterKeyFragment;
    }
}
