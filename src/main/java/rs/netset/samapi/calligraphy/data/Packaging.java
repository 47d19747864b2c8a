/*
 * Three ways a signature can sit relative to the data it signs.
 */
package rs.netset.samapi.calligraphy.data;

public enum Packaging {
	ENVELOPED,
	ENVELOPING,
	DETACHED;
}
