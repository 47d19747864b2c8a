package app.ui.main;

/**
 * Holds a MainFragment reference and has no behaviour of its own.
 */
public final class ViewModelHolder {
    public final MainFragment viewModel;

    public ViewModelHolder(MainFragment viewModel) {
        this.viewModel = viewModel;
    }
}
