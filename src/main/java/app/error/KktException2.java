/*
 * Unchecked exception wrapping either a message or a cause.
 */
package app.error;

public class KktException2 extends RuntimeException {
    public KktException2(String msg) {
        super(msg);
    }

    public KktException2(Throwable e) {
        super(e);
    }
}
