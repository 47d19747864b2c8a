/*
 * The five top-level signature families that SignRequest selects from.
 */
package rs.netset.samapi.calligraphy.data;

public enum SignatureType {
	CMS, PADES, CADES, XADES, PKCS7;
}
