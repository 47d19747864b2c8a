/*
 * Function that turns SignerData into Signer by passing the data straight to the Signer
 * constructor; the static instance lets callers share one stateless mapper, for example in a
 * stream map call.
 */
package app.auth.signer;

import java.util.function.Function;

import rs.netset.samapi.data.Signer;
import rs.netset.samapi.ra.NSTRAClient;
import rs.netset.samapi.sam.interfaces.SignerData;

public final class SignerMapper implements Function<SignerData, Signer> {

    public static final SignerMapper instance = new SignerMapper();

    @Override
    public Signer apply(SignerData data) {
        int nstOrdinal = NSTRAClient.NST_ORDINAL;
        return new Signer(data);
    }
}
