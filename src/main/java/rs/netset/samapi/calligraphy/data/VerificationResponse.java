package rs.netset.samapi.calligraphy.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signed document verification response data.
 *
 */
@XmlRootElement
public class VerificationResponse {
    private final static Logger logger = LoggerFactory.getLogger(VerificationResponse.class);

    /**
     * XmlRootElement binding needs a no-argument constructor, which here is the implicit one. Any
     * constructor with parameters must come with an explicit no-argument one.
     */
    private ValidationReport detailedReport;
    private ValidationReport diagnosticData;
    private ValidationReport etsiReport;
    private String extractedFile;
    /**
     * The counts default to 0 and valid defaults to false. Nothing in this class ties
     * numberOfValidSignatures to numberOfSignatures or to valid.
     */
    private int numberOfSignatures;
    private int numberOfValidSignatures;
    private String policyDescription;
    private String policyName;
    /**
     * A HashSet, so it keeps no order and drops statuses that SignatureStatus's equals and
     * hashCode treat as the same.
     */
    private Set<SignatureStatus> signatureStatuses = new HashSet<>();
    private ValidationReport simpleReport;
    private boolean valid;
    /**
     * The lists start empty, but the setters store whatever list is passed, null included. After a
     * null is set, the getter returns null.
     */
    private List<byte[]> extractedCertificates = new ArrayList<>();
    private List<byte[]> extractedCRLs = new ArrayList<>();
    private List<byte[]> extractedOCSPResponses = new ArrayList<>();

    /**
     * Gets the detailed validation report.
     *
     * @return
     *   The detailed validation report.
     */
    public ValidationReport getDetailedReport() {
        return detailedReport;
    }

    /**
     * Gets the diagnostic data.
     *
     * @return
     *   The diagnostic data.
     */
    public ValidationReport getDiagnosticData() {
        return diagnosticData;
    }

    /**
     * Gets the ETSI validation report.
     *
     * @return
     *   The ETSI validation report.
     */
    public ValidationReport getEtsiReport() {
        return etsiReport;
    }

    /**
     * Gets the CRL data.
     *
     * @return
     *   The CRL data.
     */
    public List<byte[]> getExtractedCRLs() {
        return extractedCRLs;
    }

    /**
     * Gets the certificate data.
     *
     * @return
     *   The certificate data.
     */
    public List<byte[]> getExtractedCertificates() {
        return extractedCertificates;
    }

    /**
     * Gets the extracted data.
     *
     * @return
     *   The extracted data.
     */
    public String getExtractedFile() {
        return extractedFile;
    }

    /**
     * Gets the OCSP response data.
     *
     * @return
     *   The OCSP response data.
     */
    public List<byte[]> getExtractedOCSPResponses() {
        return extractedOCSPResponses;
    }

    /**
     * Gets the number of signatures.
     *
     * @return
     *   The number of signatures.
     */
    public int getNumberOfSignatures() {
        return numberOfSignatures;
    }

    /**
     * Gets the number of valid signatures.
     *
     * @return
     *   The number of valid signatures.
     */
    public int getNumberOfValidSignatures() {
        return numberOfValidSignatures;
    }

    /**
     * Gets the policy description.
     *
     * @return
     *   The policy description.
     */
    public String getPolicyDescription() {
        return policyDescription;
    }

    /**
     * Gets the policy name.
     *
     * @return
     *   The policy name.
     */
    public String getPolicyName() {
        return policyName;
    }

    /**
     * Gets the signature status data.
     *
     * @return
     *   The signature status data.
     */
    public Set<SignatureStatus> getSignatureStatuses() {
        return signatureStatuses;
    }

    /**
     * Gets the simple validation report.
     *
     * @return
     *   The simple validation report.
     */
    public ValidationReport getSimpleReport() {
        return simpleReport;
    }

    /**
     * Gets the validation status.
     *
     * @return
     *   The validation status.
     */
    public boolean getValid() {
        return valid;
    }

    /**
     * Links the detailed validation report.
     *
     * @param report
     *   The detailed validation report.
     */
    public void linkDetailedReport(final ValidationReport report) {
        // Only delegates to the setter, so linking null has the same effect as unlinking.
        setDetailedReport(report);
    }

    /**
     * Links the diagnostic data.
     *
     * @param report
     *   The diagnostic data.
     */
    public void linkDiagnosticData(final ValidationReport report) {
        setDiagnosticData(report);
    }

    /**
     * Links the ETSI validation report.
     *
     * @param report
     *   The ETSI validation report.
     */
    public void linkEtsiReport(final ValidationReport report) {
        setEtsiReport(report);
    }

    /**
     * Links the signature status data.
     *
     * @param status
     *   The signature status data.
     */
    public void linkSignatureStatuses(final SignatureStatus status) {
        // A null status is ignored, so the set never holds null. Linking an equal status again
        // leaves a single entry.
        if (status != null) {
            getSignatureStatuses().add(status);
        }
    }

    /**
     * Links the simple validation report.
     *
     * @param report
     *   The simple validation report.
     */
    public void linkSimpleReport(final ValidationReport report) {
        setSimpleReport(report);
    }

    /**
     * Sets the detailed validation report.
     *
     * @param detailedReport
     *   The detailed validation report.
     */
    public void setDetailedReport(final ValidationReport detailedReport) {
        this.detailedReport = detailedReport;
    }

    /**
     * Sets the diagnostic data.
     *
     * @param diagnosticData
     *   The diagnostic data.
     */
    public void setDiagnosticData(final ValidationReport diagnosticData) {
        this.diagnosticData = diagnosticData;
    }

    /**
     * Sets the ETSI validation report.
     *
     * @param etsiReport
     *   The ETSI validation report.
     */
    public void setEtsiReport(final ValidationReport etsiReport) {
        this.etsiReport = etsiReport;
    }

    /**
     * Sets the CRL data.
     *
     * @param extractedCRLs
     *   The CRL data.
     */
    public void setExtractedCRLs(final List<byte[]> extractedCRLs) {
        this.extractedCRLs = extractedCRLs;
    }

    /**
     * Sets the certificate data.
     *
     * @param extractedCertificates
     *   The certificate data.
     */
    public void setExtractedCertificates(final List<byte[]> extractedCertificates) {
        this.extractedCertificates = extractedCertificates;
    }

    /**
     * Sets the extracted data.
     *
     * @param extractedFile
     *   The extracted data.
     */
    public void setExtractedFile(final String extractedFile) {
        this.extractedFile = extractedFile;
    }

    /**
     * Sets the OCSP response data.
     *
     * @param extractedOCSPResponses
     *   The OCSP response data.
     */
    public void setExtractedOCSPResponses(final List<byte[]> extractedOCSPResponses) {
        this.extractedOCSPResponses = extractedOCSPResponses;
    }

    /**
     * Sets the number of signatures.
     *
     * @param numberOfSignatures
     *   The number of signatures.
     */
    public void setNumberOfSignatures(final int numberOfSignatures) {
        this.numberOfSignatures = numberOfSignatures;
    }

    /**
     * Sets the number of valid signatures.
     *
     * @param numberOfValidSignatures
     *   The number of valid signatures.
     */
    public void setNumberOfValidSignatures(final int numberOfValidSignatures) {
        this.numberOfValidSignatures = numberOfValidSignatures;
    }

    /**
     * Sets the policy description.
     *
     * @param policyDescription
     *   The policy description.
     */
    public void setPolicyDescription(final String policyDescription) {
        this.policyDescription = policyDescription;
    }

    /**
     * Sets the policy name.
     *
     * @param policyName
     *   The policy name.
     */
    public void setPolicyName(final String policyName) {
        this.policyName = policyName;
    }

    /**
     * Sets the simple validation report.
     *
     * @param simpleReport
     *   The simple validation report.
     */
    public void setSimpleReport(final ValidationReport simpleReport) {
        this.simpleReport = simpleReport;
    }

    /**
     * Sets the validation status.
     *
     * @param valid
     *   The validation status.
     */
    public void setValid(final boolean valid) {
        this.valid = valid;
    }

    /**
     * Unlinks the detailed validation report.
     */
    public void unlinkDetailedReport() {
        // Clears the reference by setting it to null.
        setDetailedReport(null);
    }

    /**
     * Unlinks the diagnostic data.
     */
    public void unlinkDiagnosticData() {
        setDiagnosticData(null);
    }

    /**
     * Unlinks the ETSI validation report.
     */
    public void unlinkEtsiReport() {
        setEtsiReport(null);
    }

    /**
     * Unlinks the signature status data.
     *
     * @param status
     *   The signature status data.
     */
    public void unlinkSignatureStatuses(final SignatureStatus status) {
        // Null is ignored, and removing a status that is not present changes nothing.
        if (status != null) {
            getSignatureStatuses().remove(status);
        }
    }

    /**
     * Unlinks the signature status data.
     *
     * @param statusIterator
     *   The signature status data.
     */
    public void unlinkSignatureStatuses(final Iterator<SignatureStatus> statusIterator) {
        // Use this while iterating over getSignatureStatuses(), where removing through the set
        // would break the iteration. The iterator must come from that set and have had next()
        // called since its last remove, or the HashSet iterator throws IllegalStateException.
        statusIterator.remove();
    }

    /**
     * Unlinks the simple validation report.
     */
    public void unlinkSimpleReport() {
        setSimpleReport(null);
    }
}
