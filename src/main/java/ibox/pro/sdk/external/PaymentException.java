package ibox.pro.sdk.external;

/** Ошибка в данных или состоянии платежа, найденная до обращения к ридеру или серверу. */
public class PaymentException extends Exception {

    public PaymentException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so it is not lost.
     */
    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
