/*
 * Empty interface with no methods to implement.
 */
package app.util.callback;

public interface Callback {
}
