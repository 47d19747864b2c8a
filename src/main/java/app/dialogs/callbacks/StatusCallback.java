/*
 * Empty interface; implementing it adds no methods or behavior.
 */
package app.dialogs.callbacks;

public interface StatusCallback {
}
