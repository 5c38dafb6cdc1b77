package app.printer.text;

/**
 * A card payment operation failed (terminal transaction, batch close, printing of its slip).
 */
public class CardPaymentException extends Exception {

    /**
     * Checked, so callers of card operations must handle or declare it.
     */
    public CardPaymentException(String message) {
        super(message);
    }

    public CardPaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
