/*
 * Holds the caller-side parameters for attaching (linking) a card: currency, acquirer code and a
 * deferral request, plus the input type and reader data that only code in this package can set.
 * Public setters return this so calls can be chained.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

@SuppressWarnings("unused")
public class AttachCardContext implements Serializable {
    /**
     * Fixed serial version so serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = -6342012222801223727L;

    private PaymentController.Currency currency;
    private String acquirerCode;

    private boolean deferred;

    /**
     * Package-private accessors; AttachCardOperation copies the read input type and reader data in
     * here so they travel with the serialized context.
     */
    private PaymentController.PaymentInputType inputType;
    private String readerData;

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    String getReaderData() {
        return readerData;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public AttachCardContext setAcquirerCode(String value) {
        acquirerCode = value;
        return this;
    }

    public AttachCardContext setCurrency(PaymentController.Currency value) {
        currency = value;
        return this;
    }

    /**
     * Only a request: AttachCardOperation defers only when the reader is a P17 and this flag is
     * true.
     */
    public AttachCardContext setDeferred(boolean deferred) {
        this.deferred = deferred;
        return this;
    }

    AttachCardContext setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    AttachCardContext setReaderData(String readerData) {
        this.readerData = readerData;
        return this;
    }

}
