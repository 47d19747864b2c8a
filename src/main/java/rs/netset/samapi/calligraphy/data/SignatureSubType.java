/*
 * Sub-types grouped by family: PKCS7, CAdES, PAdES and XAdES levels, plus a NOT_ETSI entry for
 * each of CMS, PDF and XML.
 */
package rs.netset.samapi.calligraphy.data;

public enum SignatureSubType {

	PKCS7_B, PKCS7_T, PKCS7_LT, PKCS7_LTA, CMS_NOT_ETSI, CAdES_BASELINE_LTA, CAdES_BASELINE_LT, CAdES_BASELINE_T, CAdES_BASELINE_B, PDF_NOT_ETSI, PAdES_BASELINE_LTA, PAdES_BASELINE_LT, PAdES_BASELINE_T, PAdES_BASELINE_B, XML_NOT_ETSI, XAdES_C, XAdES_X, XAdES_XL, XAdES_A, XAdES_BASELINE_LTA, XAdES_BASELINE_LT, XAdES_BASELINE_T, XAdES_BASELINE_B;

}
