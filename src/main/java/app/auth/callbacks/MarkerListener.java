package app.auth.callbacks;

/**
 * Declares no methods, so implementing it adds only a type.
 */
public interface MarkerListener {
}
