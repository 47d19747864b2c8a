/*
 * Carries the parameters of one signing operation as a Gson-mapped record: an id, signatureType
 * and signatureSubType, signAlgorithm and tsaHashAlgorithm, fileName, certSN, keyAlias, packaging,
 * a trustedList flag and a userId. Every value is stored as given through the constructor or a
 * setter; the class does not check that the algorithms, types or packaging form a valid
 * combination.
 */
package rs.netset.secureauth.presentation.model;

import com.google.gson.annotations.SerializedName;

public class SigningData {
    /**
     * A primitive int, so it cannot be null and 0 cannot be told apart from an id that was never
     * set.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("signatureType")
    private String signatureType;
    @SerializedName("signatureSubType")
    private String signatureSubType;
    @SerializedName("signAlgorithm")
    private String signAlgorithm;
    @SerializedName("tsaHashAlgorithm")
    private String tsaHashAlgorithm;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("certSN")
    private String certSN;
    @SerializedName("keyAlias")
    private String keyAlias;
    @SerializedName("packaging")
    private String packaging;
    /**
     * A primitive boolean, so it is false unless set; read through isTrustedList.
     */
    @SerializedName("trustedList")
    private boolean trustedList;
    @SerializedName("userId")
    private String userId;


    /**
     * Eleven positional arguments with eight strings in a row, so swapping two of them, such as
     * signAlgorithm and tsaHashAlgorithm, compiles silently and sends the wrong values.
     */
    public SigningData(int id, String signatureType, String signatureSubType, String signAlgorithm, String tsaHashAlgorithm, String fileName, String certSN, String keyAlias, String packaging, boolean trustedList, String userId) {
        this.id = id;
        this.signatureType = signatureType;
        this.signatureSubType = signatureSubType;
        this.signAlgorithm = signAlgorithm;
        this.tsaHashAlgorithm = tsaHashAlgorithm;
        this.fileName = fileName;
        this.certSN = certSN;
        this.keyAlias = keyAlias;
        this.packaging = packaging;
        this.trustedList = trustedList;
        this.userId = userId;
    }

    public String getCertSN() {
        return certSN;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getPackaging() {
        return packaging;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public String getSignatureSubType() {
        return signatureSubType;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public String getTsaHashAlgorithm() {
        return tsaHashAlgorithm;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Uses the is prefix; Gson reads the field itself, so the JSON key stays trustedList whatever
     * this method is named.
     */
    public boolean isTrustedList() {
        return trustedList;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public void setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public void setSignatureSubType(String signatureSubType) {
        this.signatureSubType = signatureSubType;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public void setTrustedList(boolean trustedList) {
        this.trustedList = trustedList;
    }

    public void setTsaHashAlgorithm(String tsaHashAlgorithm) {
        this.tsaHashAlgorithm = tsaHashAlgorithm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
