/*
 * Wraps a BalanceInquiryContext as an operation that reads a card and submits a balance inquiry.
 * It accepts swipe input only, since EMV and NFC are turned off while swipe keeps the base
 * default.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class BalanceOperation extends AbstractOperation {

    private BalanceInquiryContext balanceInquiryContext;

    BalanceOperation(SessionData sessionData, BalanceInquiryContext balanceInquiryContext) {
        super(sessionData);
        this.balanceInquiryContext = balanceInquiryContext;
    }

    /**
     * Fixed amount of 1; the inquiry carries no amount of its own.
     */
    @Override
    double getAmount() {
        return 1;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return balanceInquiryContext.getCurrency();
    }

    @Override
    String getAcquirerCode() {
        return balanceInquiryContext.getAcquirerCode();
    }

    @Override
    String getDescription() {
        return null;
    }

    @Override
    boolean acceptEMV() {
        return false;
    }

    @Override
    boolean acceptNFC() {
        return false;
    }

    @Override
    int getERN() {
        return 0;
    }

    @Override
    Serializable getOperationContext() {
        return balanceInquiryContext;
    }

    /**
     * Keeps the context's reader data in step with the base field, because submit takes the reader
     * data from the context.
     */
    @Override
    void setReaderData(String val) {
        super.setReaderData(val);
        balanceInquiryContext.setReaderData(val);
    }

    @Override
    APIPaymentActionResult submit(Context context) {
        // Input type comes from the base operation, since setInputType is not overridden here and
        // the context has no input type field.
        return APIClient.Balance.inquiry(context,
                getSessionData(),
                null,
                getReaderTypeString(),
                balanceInquiryContext.getReaderData(),
                getInputType(),
                balanceInquiryContext.getAcquirerCode());
    }
}
