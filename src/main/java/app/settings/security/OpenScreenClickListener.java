/*
 * Opens a ChangePinFragment on top of the security screen each time the PIN row is tapped, with no
 * debounce and no check of the PIN state.
 */
package app.settings.security;

import android.view.View;

import java.util.Objects;

import app.pin.ChangePinFragment;

public final class OpenScreenClickListener implements View.OnClickListener {
    public final SecurityFragment fragment;

    public OpenScreenClickListener(SecurityFragment securityFragment) {
        this.fragment = securityFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityFragment securityFragment = this.fragment;
        Objects.requireNonNull(securityFragment);
        securityFragment.pushFragment(new ChangePinFragment());
    }
}
