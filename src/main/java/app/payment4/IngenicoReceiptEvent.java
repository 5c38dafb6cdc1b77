/*
 * Holder for one string returned by a terminal operation.
 */
package app.payment4;

public class IngenicoReceiptEvent {

    private String value;

    public IngenicoReceiptEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
