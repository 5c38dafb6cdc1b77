/*
 * Adapts an AttachCardContext to the AbstractOperation contract and submits a card-linking
 * request. Currency and acquirer code come from the context, and the read input type and reader
 * data are written to both the base operation and the context so the two stay in step.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class AttachCardOperation extends AbstractOperation {

    private AttachCardContext attachCardContext;

    AttachCardOperation(SessionData sessionData, AttachCardContext attachCardContext) {
        super(sessionData);
        this.attachCardContext = attachCardContext;
    }

    /**
     * Fixed amount of 1, independent of the context.
     */
    @Override
    double getAmount() {
        return 1;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return attachCardContext.getCurrency();
    }

    @Override
    String getAcquirerCode() {
        return attachCardContext.getAcquirerCode();
    }

    @Override
    String getDescription() {
        return null;
    }

    @Override
    boolean isDeferred() {
        //defer only if P17 asked to defer
        return PaymentController.ReaderType.P17.getType().equals(getReaderTypeString()) && attachCardContext.isDeferred();
    }

    @Override
    int getERN() {
        return 0;
    }

    @Override
    Serializable getOperationContext() {
        return attachCardContext;
    }

    @Override
    APIPaymentActionResult submit(Context context) {
        // Sends the session, the account ID (0 when unknown), the reader type and the data read
        // from the card to the linked-card creation call, returning its result as this operation's
        // outcome.
        return APIClient.LinkedCard.Create(context,
                        getSessionData(),
                        getAccountID(),
                        getReaderTypeString(),
                        getReaderData(),
                        getInputType(),
                        attachCardContext.getAcquirerCode());
    }

    @Override
    boolean requireReader() {
        return true;
    }

    @Override
    void setInputType(PaymentController.PaymentInputType inputType) {
        // The base field and the context are both updated so getInputType and the serialized
        // context report the same value.
        super.setInputType(inputType);
        attachCardContext.setInputType(inputType);
    }

    @Override
    void setReaderData(String val) {
        super.setReaderData(val);
        attachCardContext.setReaderData(val);
    }
}
