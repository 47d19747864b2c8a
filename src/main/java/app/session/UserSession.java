/*
 * Process-wide static holder: token starts as an empty string and userInfo stays null until
 * assigned.
 */
package app.session;

import rs.netset.secureauth.presentation.model.UserInfo;

public class UserSession {

    public static String token = "";
    public static UserInfo userInfo;

}
