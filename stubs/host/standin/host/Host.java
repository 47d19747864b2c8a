// Host stand-in (test sources): the installer the start command and the tests call to supply the
// parts of the device that Robolectric/the JVM lacks: the "AndroidKeyStore" JCA provider. The
// app's names stay as they are.
package standin.host;

import java.security.Provider;
import java.security.Security;

public final class Host {

    private Host() {
    }

    /**
     * Installs the host's parts once per class loader: a provider named "AndroidKeyStore" left by
     * another class loader (another Robolectric sandbox) is replaced by this one.
     */
    public static synchronized void install() {
        Provider present = Security.getProvider(AndroidKeyStoreProvider.NAME);
        if (present != null && present.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (present != null) {
            Security.removeProvider(AndroidKeyStoreProvider.NAME);
        }
        Security.insertProviderAt(new AndroidKeyStoreProvider(), Security.getProviders().length + 1);
    }

    /** A fresh device: empties the AndroidKeyStore stand-in. */
    public static void resetKeyStore() {
        AndroidKeyStoreProvider.clearEntries();
    }
}
