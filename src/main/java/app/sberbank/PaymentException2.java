/*
 * Checked exception for card payment failures, carrying a message and optionally the underlying
 * cause.
 */
package app.sberbank;

public class PaymentException2 extends Exception {
    public PaymentException2(String message) {
        super(message);
    }

    public PaymentException2(String message, Throwable cause) {
        super(message, cause);
    }
}
