/*
 * Unchecked exception built from either a message or a cause.
 */
package app.exception2;

public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
