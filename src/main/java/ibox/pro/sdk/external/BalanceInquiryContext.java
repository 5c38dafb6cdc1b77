/*
 * Carries the currency, acquirer code and reader data for a balance inquiry, with chainable
 * setters that return this.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

class BalanceInquiryContext implements Serializable {

    private PaymentController.Currency currency;
    private String acquirerCode;
    private String readerData;

    BalanceInquiryContext setCurrency(PaymentController.Currency value) {
        currency = value;
        return this;
    }

    PaymentController.Currency getCurrency() {
        return currency;
    }

    BalanceInquiryContext setAcquirerCode(String value) {
        acquirerCode = value;
        return this;
    }

    String getAcquirerCode() {
        return acquirerCode;
    }

    /**
     * Filled in by BalanceOperation.setReaderData once the card is read; submit reads the value
     * back from here.
     */
    BalanceInquiryContext setReaderData(String value) {
        readerData = value;
        return this;
    }

    String getReaderData() {
        return readerData;
    }
}
