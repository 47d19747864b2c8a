/*
 * Pairs a file name with its raw bytes and an optional cmDataId; SigningDocument extends it, and
 * TimestampRequest and TimestampResponse carry it.
 */
package rs.netset.samapi.calligraphy.data;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.validation.constraints.NotEmpty;

public class CalligraphyDocument {

    /**
     * Left out of Jackson output when null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String cmDataId;

    /**
     * NotEmpty applies only when Bean Validation checks this object; setters and constructors
     * accept any value.
     */
    @NotEmpty(message = "File name is required.")
    private String fileName;
    private byte[] data;

    public CalligraphyDocument() {
    }

    public String getCmDataId() {
        return cmDataId;
    }

    public byte[] getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCmDataId(String cmDataId) {
        this.cmDataId = cmDataId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public CalligraphyDocument(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }
}
