package rs.netset.samapi.data;

import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.iam.domain.configuration.ConfigurationType;
import rs.netset.samapi.iam.domain.configuration.CurveName;
import rs.netset.samapi.iam.domain.configuration.KeyAlgorithm;

/**
 * Holds asymmetric configuration data.
 *
 */
public class Configuration {
    private final static Logger logger = LoggerFactory.getLogger(Configuration.class);

    private ConfigurationType configurationType;
    private CurveName curveName;
    private X509Certificate encryptionCertificate;
    private KeyAlgorithm keyAlgorithm;
    /**
     * Defaults to 0 until set.
     */
    private int keySize;
    private String name;
    private X509Certificate signCertificate;

    /**
     * Only the name is required here, and even it may be null or changed later with setName. Every
     * other field stays null, or 0 for keySize, until set. There is no no-argument constructor.
     */
    public Configuration(final String name) {
        this.name = name;
    }

    /**
     * Gets the configuration type.
     *
     * @return
     *   The configuration type.
     */
    public ConfigurationType getConfigurationType() {
        return this.configurationType;
    }

    /**
     * Gets the curve name.
     *
     * @return
     *   The curve name.
     */
    public CurveName getCurveName() {
        return this.curveName;
    }

    /**
     * Gets the encryption certificate.
     *
     * @return
     *   The encryption certificate.
     */
    public X509Certificate getEncryptionCertificate() {
        return this.encryptionCertificate;
    }

    /**
     * Gets the key algorithm.
     *
     * @return
     *   The key algorithm.
     */
    public KeyAlgorithm getKeyAlgorithm() {
        return this.keyAlgorithm;
    }

    /**
     * Gets the key size.
     *
     * @return
     *   The key size.
     */
    public int getKeySize() {
        return this.keySize;
    }

    /**
     * Gets the configuration name.
     *
     * @return
     *   The configuration name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the signing certificate.
     *
     * @return
     *   The signing certificate.
     */
    public X509Certificate getSignCertificate() {
        return this.signCertificate;
    }

    /**
     * Sets the configuration type.
     *
     * @param configurationType
     *   The configuration type.
     */
    public void setConfigurationType(final ConfigurationType configurationType) {
        this.configurationType = configurationType;
    }

    /**
     * Sets the curve name.
     *
     * @param curveName
     *   The curve name.
     */
    public void setCurveName(final CurveName curveName) {
        this.curveName = curveName;
    }

    /**
     * Sets the encryption certificate.
     *
     * @param encryptionCertificate
     *   The encryption certificate.
     */
    public void setEncryptionCertificate(final X509Certificate encryptionCertificate) {
        this.encryptionCertificate = encryptionCertificate;
    }

    /**
     * Sets the key algorithm.
     *
     * @param keyAlgorithm
     *   The key algorithm.
     */
    public void setKeyAlgorithm(final KeyAlgorithm keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    /**
     * Sets the key size.
     *
     * @param keySize
     *   The key size.
     */
    public void setKeySize(final int keySize) {
        this.keySize = keySize;
    }

    /**
     * Sets the configuration name.
     *
     * @param name
     *   The configuration name.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Sets the signing certificate.
     *
     * @param signCertificate
     *   The signing certificate.
     */
    public void setSignCertificate(final X509Certificate signCertificate) {
        this.signCertificate = signCertificate;
    }

    /**
     * Lists the name, algorithm, size, curve and type, leaving out both certificates. For example,
     * a fresh Configuration("cfg1") prints "[cfg1, null, 0, null, null]".
     */
    @Override
    public String toString() {
        return new StringBuilder("[").append(name)
            .append(", ").append(keyAlgorithm)
            .append(", ").append(keySize)
            .append(", ").append(curveName)
            .append(", ").append(configurationType)
            .append("]").toString();
    }
}
