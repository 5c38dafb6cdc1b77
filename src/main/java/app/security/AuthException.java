package app.security;

/**
 * The server refused the login and password (AuthRequest); the message says so to the user.
 */
public class AuthException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers without being declared.
     */
    public AuthException(String message) {
        super(message);
    }
}
