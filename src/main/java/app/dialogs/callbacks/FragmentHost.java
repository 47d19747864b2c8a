/*
 * Marker with no methods; the dialogs cast holders of it to BaseFragment.
 */
package app.dialogs.callbacks;

public interface FragmentHost {
}
