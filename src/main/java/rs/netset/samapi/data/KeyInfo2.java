package rs.netset.samapi.data;

import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rs.netset.samapi.exception.SAMAPIException;
import rs.netset.samapi.sam.crypto.api.AlgorithmType;
import rs.netset.samapi.sam.crypto.api.parameters.EllipticCurve;
import rs.netset.samapi.sam.crypto.api.parameters.SignatureEncoding;

/**
 * Extended asymmetric key data.
 *
 */
public class KeyInfo2 extends KeyInfo {
    private final static Logger logger = LoggerFactory.getLogger(KeyInfo2.class);

    private AlgorithmType algorithmType;
    private EllipticCurve curveName;
    private int size;
    private SignatureEncoding signatureEncoding;
    private String state;

    /**
     * All fields are null and size is 0.
     */
    public KeyInfo2() {
    }

    /**
     * Only the alias goes to the parent, so password, PUK and certificate stay null.
     */
    public KeyInfo2(final String keyAlias, final AlgorithmType algorithmType, final EllipticCurve curveName, final int size,
        final SignatureEncoding signatureEncoding, final String state) {

        super(keyAlias);
        this.algorithmType = algorithmType;
        this.curveName = curveName;
        this.size = size;
        this.signatureEncoding = signatureEncoding;
        this.state = state;
    }

    /**
     * The extended fields stay null and size stays 0. With algorithmType null, getSigningAlgorithm
     * throws.
     */
    public KeyInfo2(final String keyAlias, final String password, final String PUK, final X509Certificate certificate) {
        super(keyAlias, password, PUK, certificate);
    }

    /**
     * Leaves curveName null and size 0.
     */
    public KeyInfo2(final String keyAlias, final AlgorithmType algorithmType, final SignatureEncoding signatureEncoding,
        final String state) {

        this(keyAlias, algorithmType, null, 0, signatureEncoding, state);
    }

    /**
     * Gets the asymmetric key algorithm type.
     *
     * @return
     *   The asymmetric key algorithm type.
     */
    public AlgorithmType getAlgorithmType() {
        return algorithmType;
    }

    /**
     * Gets the asymmetric key curve name.
     *
     * @return
     *   The asymmetric key curve name.
     */
    public EllipticCurve getCurveName() {
        return curveName;
    }

    /**
     * Gets the asymmetric key signature encoding.
     *
     * @return
     *   The asymmetric key signature encoding.
     */
    public SignatureEncoding getSignatureEncoding() {
        return signatureEncoding;
    }

    /**
     * Gets the related signing algorithm.
     *
     * @param hashAlgorithm
     *   The hash algorithm.
     *
     * @return
     *   The related signing algorithm.
     */
    public String getSigningAlgorithm(final String hashAlgorithm) {
        // Builds the algorithm name from the upper-cased hash name, using the default locale. With
        // "sha256": ellipticCurve gives "SHA256withECDSA", rsa with pkcs1 gives "SHA256withRSA",
        // and rsa with any other encoding, null included, gives "SHA256withRSAandMGF1". A null
        // hashAlgorithm throws NullPointerException. Any other algorithm type, null included,
        // throws SAMAPIException.
        String retVal;
        final String hashAlgUC = hashAlgorithm.toUpperCase();

        if (algorithmType == AlgorithmType.ellipticCurve) {
            retVal = hashAlgUC + "withECDSA";
        } else if (algorithmType == AlgorithmType.rsa) {
            retVal = (signatureEncoding == SignatureEncoding.pkcs1) ? hashAlgUC + "withRSA" : hashAlgUC + "withRSAandMGF1";
        } else {
            throw new SAMAPIException("Asymmetric algorithm not supported.");
        }

        return retVal;
    }

    /**
     * Gets the asymmetric key size.
     *
     * @return
     *   The asymmetric key size.
     */
    public int getSize() {
        return size;
    }

    /**
     * Gets the asymmetric key state.
     *
     * @return
     *   The asymmetric key state.
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the asymmetric key algorithm type.
     *
     * @param algorithmType
     *   The asymmetric key algorithm type.
     */
    public void setAlgorithmType(final AlgorithmType algorithmType) {
        this.algorithmType = algorithmType;
    }

    /**
     * Sets the asymmetric key curve name.
     *
     * @param curveName
     *   The asymmetric key curve name.
     */
    public void setCurveName(final EllipticCurve curveName) {
        this.curveName = curveName;
    }

    /**
     * Sets the asymmetric key signature encoding.
     *
     * @param signatureEncoding
     *   The asymmetric key signature encoding.
     */
    public void setSignatureEncoding(final SignatureEncoding signatureEncoding) {
        this.signatureEncoding = signatureEncoding;
    }

    /**
     * Sets the asymmetric key size.
     *
     * @param size
     *   The asymmetric key size.
     */
    public void setSize(final int size) {
        this.size = size;
    }

    /**
     * Sets the asymmetric key state.
     *
     * @param state
     *   The asymmetric key state.
     */
    public void setState(final String state) {
        this.state = state;
    }
}
