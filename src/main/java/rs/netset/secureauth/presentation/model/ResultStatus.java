/*
 * Enumerates three outcomes of an operation: success, warning and fail.
 */
package rs.netset.secureauth.presentation.model;

public enum ResultStatus {
    SUCCESS,
    WARNING,
    FAIL;
}
