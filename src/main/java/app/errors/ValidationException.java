package app.errors;

/**
 * A field of a fiscal document breaks a rule of the format (missing, too long, wrong length);
 * thrown before the document is sent.
 */
public class ValidationException extends RuntimeException {

    /**
     * Unchecked, so it passes through callers without a throws clause.
     */
    public ValidationException(String message) {
        super(message);
    }
}
