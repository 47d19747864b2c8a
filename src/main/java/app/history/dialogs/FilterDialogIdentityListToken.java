/*
 * Carries the generic type List of DigitalIdentity so Gson can parse the stored identity JSON into
 * typed objects.
 */
package app.history.dialogs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rs.netset.secureauth.presentation.model.DigitalIdentity;

public class FilterDialogIdentityListToken extends TypeToken<List<DigitalIdentity>> {

    public FilterDialogIdentityListToken(DigitalIdentityFilterDialog dialog) {
        //empty
    }
}
