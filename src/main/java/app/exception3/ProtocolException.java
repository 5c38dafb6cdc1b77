/*
 * Unchecked exception built from either a message or a wrapped cause, so callers need no throws
 * clause.
 */
package app.exception3;

public class ProtocolException extends RuntimeException {

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
