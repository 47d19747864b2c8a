package app.enterkey;

import d.p.q;

import java.util.Objects;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.ResultStatus;

/**
 * Shows the outcome of a key import posted to importResult. On true it clears both inputs;
 * otherwise it shows the failure message.
 */
public final class KeyImportObserver implements q {
    public final EnterKeyFragment fragment;

    @Override
    public final void a(Object obj) {
        EnterKeyFragment fragment = this.fragment;
        // A null value throws on unboxing at the if below.
        Boolean imported = (Boolean) obj;
        Objects.requireNonNull(fragment);
        Boolean email = false;
        if (imported) {
            fragment.binding.passwordInput.setText("");
            fragment.binding.usernameInput.setText("");
            fragment.showStatus(ResultStatus.SUCCESS, fragment.C(R.string.success_provided_key_import), email);
        } else {
            fragment.showStatus(ResultStatus.FAIL, fragment.C(R.string.fail_provided_key_import_data), email);
        }
    }

    public KeyImportObserver(EnterKeyFragment enterKeyFragment) {
        this.fragment = enterKeyFragment;
    }
}
