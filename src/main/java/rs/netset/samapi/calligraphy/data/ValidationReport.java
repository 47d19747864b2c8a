package rs.netset.samapi.calligraphy.data;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calligraphy validation report data.
 *
 */
public class ValidationReport {
    private final static Logger logger = LoggerFactory.getLogger(ValidationReport.class);

    /**
     * All fields start as null and every setter accepts null; this class checks no value. The byte
     * array is held by reference, so later changes to the caller's array show through getContent.
     */
    private byte[] content;
    /**
     * LocalDateTime holds no zone or offset, so the creation time only means something against a
     * zone both sides agree on.
     */
    private LocalDateTime dateOfCreation;
    private String documentID;
    private Format format;
    /**
     * The locale is a plain String, not java.util.Locale, and its format is never checked.
     */
    private String locale;
    private ReportType type;
    private String userID;
    /**
     * xmlContent and content are kept apart; setting one leaves the other unchanged.
     */
    private String xmlContent;

    /**
     * Gets the byte[].
     *
     * @return
     *   The byte[].
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Gets the date and time.
     *
     * @return
     *   The date and time.
     */
    public LocalDateTime getDateOfCreation() {
        return dateOfCreation;
    }

    /**
     * Gets the document ID.
     *
     * @return
     *   The document ID.
     */
    public String getDocumentID() {
        return documentID;
    }

    /**
     * Gets the report format.
     *
     * @return
     *   The report format.
     */
    public Format getFormat() {
        return format;
    }

    /**
     * Gets the locale/language code.
     *
     * @return
     *   The locale/language code.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Gets the report type.
     *
     * @return
     *   The report type.
     */
    public ReportType getType() {
        return type;
    }

    /**
     * Gets the user ID.
     *
     * @return
     *   The user ID.
     */
    public String getUserID() {
        return userID;
    }

    /**
     * Gets the XML content.
     *
     * @return
     *   The XML content.
     */
    public String getXmlContent() {
        return xmlContent;
    }

    /**
     * Sets the byte[].
     *
     * @param content
     *   The byte[].
     */
    public void setContent(final byte[] content) {
        this.content = content;
    }

    /**
     * Sets the date and time.
     *
     * @param dateOfCreation
     *   The date and time.
     */
    public void setDateOfCreation(final LocalDateTime dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    /**
     * Sets the document ID.
     *
     * @param documentID
     *   The document ID.
     */
    public void setDocumentID(final String documentID) {
        this.documentID = documentID;
    }

    /**
     * Sets the report format.
     *
     * @param format
     *   The report format.
     */
    public void setFormat(final Format format) {
        this.format = format;
    }

    /**
     * Sets the locale/language code.
     *
     * @param locale
     *   The locale/language code.
     */
    public void setLocale(final String locale) {
        this.locale = locale;
    }

    /**
     * Sets the report type.
     *
     * @param type
     *   The report type.
     */
    public void setType(final ReportType type) {
        this.type = type;
    }

    /**
     * Sets the user ID.
     *
     * @param userID
     *   The user ID.
     */
    public void setUserID(final String userID) {
        this.userID = userID;
    }

    /**
     * Sets the XML content.
     *
     * @param xmlContent
     *   The XML content.
     */
    public void setXmlContent(final String xmlContent) {
        this.xmlContent = xmlContent;
    }
}
