package app.ui.main;

/**
 * Holds a MainFragment reference and has no behaviour of its own.
 */
public final class ViewModelHolder {
    public final MainFragment fragment;

    public ViewModelHolder(MainFragment fragment) {
        this.fragment = fragment;
    }
}
