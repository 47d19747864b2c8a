/*
 * Four report kinds: ETSI, SIMPLE, DETAILED and DIAGNOSTIC.
 */
package rs.netset.samapi.calligraphy.data;

public enum ReportType {
	ETSI, SIMPLE, DETAILED, DIAGNOSTIC
}
