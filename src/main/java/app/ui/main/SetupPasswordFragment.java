package app.ui.main;

/**
 * The screen shown once the page accepted the code: the password is chosen next. It is the
 * password screen, reporting to the main fragment.
 */
public class SetupPasswordFragment extends CreatePasswordFragment {
    public SetupPasswordFragment(MainFragment mainFragment) {
        super(mainFragment);
    }
}
