package app.dialogs.callbacks;

/**
 * Declares no methods, so a holder of this type can call nothing on it.
 */
public interface AuthorizeCallback {
}
