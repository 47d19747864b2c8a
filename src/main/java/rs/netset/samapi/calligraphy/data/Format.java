/*
 * Two document formats, pdf and xml, with lower-case constant names.
 */
package rs.netset.samapi.calligraphy.data;

public enum Format {
	pdf, xml;
}
