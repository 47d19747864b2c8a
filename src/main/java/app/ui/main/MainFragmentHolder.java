/*
 * Holds only a final reference to a MainFragment and has no behavior of its own.
 */
package app.ui.main;

public final class MainFragmentHolder {
    public final MainFragment fragment;

    public MainFragmentHolder(MainFragment fragment) {
        this.fragment = fragment;
    }
}
