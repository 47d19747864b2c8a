/*
 * An immutable holder of the user's id, email, names and verification flag, with initials derived
 * from the two names.
 */
package rs.netset.secureauth.presentation.model;

/** The user as the access token describes them. */
public class UserInfo {
    private final String userId;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final boolean userVerified;

    public UserInfo(String userId, String email, String firstName, String lastName, boolean userVerified) {
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userVerified = userVerified;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Takes the first character of each name that is neither null nor empty, then upper-cases the
     * result. For example, "alex" and "brown" give "AB", a null first name with "brown" gives "B",
     * and both missing give an empty string.
     */
    public String getInitials() {
        String initials = "";
        if (firstName != null && !firstName.isEmpty()) initials += firstName.charAt(0);
        if (lastName != null && !lastName.isEmpty()) initials += lastName.charAt(0);
        return initials.toUpperCase();
    }

    public boolean getUserVerified() {
        return userVerified;
    }
}
