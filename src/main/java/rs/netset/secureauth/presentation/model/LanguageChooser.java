package rs.netset.secureauth.presentation.model;

/** A language offered in the drawer's language list. */
public class LanguageChooser {
    private final String name;

    public LanguageChooser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
