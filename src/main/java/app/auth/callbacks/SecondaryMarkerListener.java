package app.auth.callbacks;

/**
 * Also empty: it carries a type and no behaviour.
 */
public interface SecondaryMarkerListener {
}
