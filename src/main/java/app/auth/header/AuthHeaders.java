/*
 * Prefixes the given token with Bearer and one space; a null token gives Bearer null.
 */
package app.auth.header;

public final class AuthHeaders {

    public static String bearerToken(String token) {
        return "Bearer " + token;
    }

}
