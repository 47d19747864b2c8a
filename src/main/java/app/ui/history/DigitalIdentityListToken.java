/*
 * Gson type token that captures List<DigitalIdentity>, so the generic element type is still
 * available for deserialization despite erasure.
 */
package app.ui.history;

import java.util.List;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

public class DigitalIdentityListToken extends com.google.gson.reflect.TypeToken<List<DigitalIdentity>> {

    public DigitalIdentityListToken(HistoryViewModel viewModel) {
    }
}
