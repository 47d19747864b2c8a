package app.ui.history;

import java.util.List;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

/**
 * Declaring a subclass keeps List<DigitalIdentity> in its generic superclass, where it can be read
 * at runtime.
 */
public class DigitalIdentityListToken extends f.d.c.y.a<List<DigitalIdentity>> {

    public DigitalIdentityListToken(HistoryViewModel viewModel) {
    }
}
