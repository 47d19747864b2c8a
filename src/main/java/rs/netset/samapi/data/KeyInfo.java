package rs.netset.samapi.data;

import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asymmetric key data.
 *
 */
public class KeyInfo {
    private final static Logger logger = LoggerFactory.getLogger(KeyInfo.class);

    private X509Certificate certificate;
    private String keyAlias;
    private String password;
    private String PUK;

    /**
     * Leaves every field null.
     */
    public KeyInfo() {
    }

    /**
     * Gets the asymmetric key certificate.
     *
     * @return
     *   The asymmetric key certificate.
     */
    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * Gets the asymmetric key identifier.
     *
     * @return
     *   The asymmetric key identifier.
     */
    public String getKeyAlias() {
        return keyAlias;
    }

    /**
     * Gets the asymmetric key PUK.
     *
     * @return
     *   The asymmetric key PUK.
     */
    public String getPUK() {
        return PUK;
    }

    /**
     * Gets the asymmetric key password.
     *
     * @return
     *   The asymmetric key password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the asymmetric key certificate.
     *
     * @param certificate
     *   The asymmetric key certificate.
     */
    public void setCertificate(final X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Sets the asymmetric key identifier.
     *
     * @param keyAlias
     *   The asymmetric key identifier.
     */
    public void setKeyAlias(final String keyAlias) {
        this.keyAlias = keyAlias;
    }

    /**
     * Sets the asymmetric key PUK.
     *
     * @param PUK
     *   The asymmetric key PUK.
     */
    public void setPUK(final String PUK) {
        this.PUK = PUK;
    }

    /**
     * Sets the asymmetric key password.
     *
     * @param password
     *   The asymmetric key password.
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * Prints alias, password, PUK and certificate in that order, with null fields shown as "null".
     * For example, new KeyInfo("k1") prints "(k1, null, null, null)".
     */
    @Override
    public String toString() {
        return String.format("(%s, %s, %s, %s)", keyAlias, password, PUK, certificate);
    }

    /**
     * Stores each argument as given, null included.
     */
    public KeyInfo(final String keyAlias, final String password, final String PUK, final X509Certificate certificate) {
        this.keyAlias = keyAlias;
        this.password = password;
        this.PUK = PUK;
        this.certificate = certificate;
    }

    /**
     * Only the alias is set; password, PUK and certificate are null.
     */
    public KeyInfo(final String keyAlias) {
        this(keyAlias, null, null, null);
    }
}
