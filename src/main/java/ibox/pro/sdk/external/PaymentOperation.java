/*
 * Adapts a PaymentContext to the AbstractOperation contract so that the generic operation flow
 * reads the amount, currency, description, ERN and acquirer code from the context. Input type and
 * reader data are written both to the operation and back into the context. The constructor presets
 * the input type for methods that need no card reading. submit either looks up an
 * already-completed device payment by extOperationID (TTK and SOFTPOS readers) or builds a full
 * payment request from the context. setExtOperationID must be called before submit for those two
 * reader paths to have an ID to send.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class PaymentOperation extends AbstractOperation {
    /**
     * Identifier of the operation on the reader side, set through setExtOperationID; submit sends
     * it as the RRN lookup key for TTK readers and as the transaction ID for SOFTPOS readers.
     */
    private String extOperationID;
    private PaymentContext paymentContext;

    /**
     * Presets the input type only for methods that read no card; CARD and LINKED_CARD leave it
     * unset, so a reader or the fallback in submit decides it. A null method makes the enum switch
     * throw NullPointerException.
     */
    PaymentOperation(SessionData sessionData, PaymentContext paymentContext) {
        super(sessionData);
        this.paymentContext = paymentContext;
        switch (paymentContext.getMethod()) {
            case CASH:
                setInputType(PaymentController.PaymentInputType.CASH);
                break;
            case CREDIT:
                setInputType(PaymentController.PaymentInputType.CREDIT);
                break;
            case PREPAID:
                setInputType(PaymentController.PaymentInputType.PREPAID);
                break;
            case OUTER_CARD:
                setInputType(PaymentController.PaymentInputType.OUTER_CARD);
                break;
            case OTHER:
                setInputType(PaymentController.PaymentInputType.OTHER);
                break;
        }
    }

    @Override
    boolean acceptEMV() {
        // A context flagged for NFC turns off chip reading, and acceptSwipe below follows the same
        // flag.
        return !paymentContext.getNFC();
    }

    @Override
    boolean acceptSwipe() {
        return !paymentContext.getNFC();
    }

    @Override
    String getAcquirerCode() {
        return paymentContext.getAcquirerCode();
    }

    @Override
    double getAmount() {
        return paymentContext.getAmount();
    }

    @Override
    PaymentController.Currency getCurrency() {
        return paymentContext.getCurrency();
    }

    @Override
    String getDescription() {
        return paymentContext.getDescription();
    }

    @Override
    int getERN() {
        return paymentContext.getErn();
    }

    @Override
    String getTransactionID() {
        return paymentContext.getTransactionID();
    }

    @Override
    boolean isDeferred() {
        // Deferral applies only to P17 readers: with any other reader type this returns false even
        // when the context asks for deferral.
        return PaymentController.ReaderType.P17.getType().equals(getReaderTypeString()) && paymentContext.isDeferred();
    }

    @Override
    boolean requireReader() {
        // A null method counts as card and needs a reader; CASH, CREDIT, PREPAID, LINKED_CARD,
        // OUTER_CARD and OTHER do not.
        return paymentContext.getMethod() == null || paymentContext.getMethod() == PaymentController.PaymentMethod.CARD;
    }

    @Override
    void setInputType(PaymentController.PaymentInputType inputType) {
        // Writing the value into the context too means the serializable context returned by
        // getOperationContext carries the chosen input type.
        super.setInputType(inputType);
        this.paymentContext.setInputType(inputType);
    }

    @Override
    void setReaderData(String readerData) {
        super.setReaderData(readerData);
        this.paymentContext.setReaderData(readerData);
    }

    @Override
    void setTransactionID(String transactionID) {
        // Only the context keeps the ID, and getTransactionID reads it back from there, so super
        // is not called.
        this.paymentContext.setTransactionID(transactionID);
    }

    @Override
    APIPaymentActionResult submit(Context ctx) {
        // For TTK and SOFTPOS readers the payment has already run on the device, so instead of a
        // new submit the server record is found by extOperationID: resubmitted by RRN for TTK, or
        // read from history and converted for SOFTPOS.
        if (requireReader()) {
            if (getReaderType() == PaymentController.ReaderType.TTK)
                return APIClient.Payment.reSubmitByRRN(ctx, getSessionData(), extOperationID, paymentContext.getPaymentProductCode(), paymentContext.getPaymentProductTextData(), paymentContext.getPaymentProductImageData(), paymentContext.getAuxData(), paymentContext.getImage(), paymentContext.getReceiptEmail(), paymentContext.getReceiptPhone(), paymentContext.getExtID(), paymentContext.isSuppressSignatureWaiting());
            if (getReaderType() == PaymentController.ReaderType.SOFTPOS)
                return APIPaymentActionResult.FromGetHistory(APIClient.Report.getTransactionByID(ctx, getSessionData(), extOperationID));
        }

        PaymentController.PaymentInputType inputType = getInputType();
        // Fallback when no reader has set an input type: LINKED_CARD is sent as SWIPE, while CARD
        // stays null.
        if (inputType == null)
            switch (paymentContext.getMethod()) {
                case CASH:
                    inputType = PaymentController.PaymentInputType.CASH;
                    break;
                case CREDIT:
                    inputType = PaymentController.PaymentInputType.CREDIT;
                    break;
                case PREPAID:
                    inputType = PaymentController.PaymentInputType.PREPAID;
                    break;
                case LINKED_CARD:
                    inputType = PaymentController.PaymentInputType.SWIPE;
                    break;
                case OUTER_CARD:
                    inputType = PaymentController.PaymentInputType.OUTER_CARD;
                    break;
                case OTHER:
                    inputType = PaymentController.PaymentInputType.OTHER;
                    break;
            }

        // Method-specific fields are gated: cash received only for CASH (otherwise 0), reader type
        // only for CARD, linked card ID only for LINKED_CARD, and swipe-over-chip only when the
        // input type is SWIPE. Currency must be non-null because its name() is sent.
        return APIClient.Payment.submit(
                ctx,
                getSessionData(),
                paymentContext.getTransactionID(),
                paymentContext.getCurrency().name(),
                paymentContext.getDescription(),
                paymentContext.getAmount(),
                paymentContext.getMethod() == PaymentController.PaymentMethod.CASH ? paymentContext.getAmountCashGot() : 0,
                paymentContext.getMethod() == PaymentController.PaymentMethod.CARD ? getReaderTypeString() : null,
                getReaderData(),
                paymentContext.getMethod() == PaymentController.PaymentMethod.LINKED_CARD ? paymentContext.getLinkedCardID() : null,
                inputType,
                inputType == PaymentController.PaymentInputType.SWIPE && isAllowSwipeOwerChip(),
                paymentContext.getImage(),
                paymentContext.getPaymentProductCode(),
                paymentContext.getPaymentProductTextData(),
                paymentContext.getPaymentProductImageData(),
                PaymentController.getInstance().isSingleStepEMV(),
                paymentContext.getAuxData(),
                paymentContext.getAcquirerCode(),
                paymentContext.getReceiptEmail(),
                paymentContext.getReceiptPhone(),
                paymentContext.getExtID(),
                paymentContext.isSuppressSignatureWaiting(),
                paymentContext.isDeferred());
    }

    PaymentContext getContext() {
        return paymentContext;
    }

    @Override
    String getExtOperationID() {
        return extOperationID;
    }

    @Override
    Serializable getOperationContext() {
        // Returns the live context object as this operation's serializable state.
        return paymentContext;
    }

    @Override
    void setExtOperationID(String extOperationID) {
        this.extOperationID = extOperationID;
    }
}
