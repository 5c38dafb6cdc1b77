/*
 * Runs a cancel or refund of an existing transaction through the AbstractOperation flow.
 * setTran2cancel must be called before submit: it stores the original transaction and defaults the
 * return amount to that transaction's effective amount. The input-type checks, the partial check
 * and the description all read that transaction. submit chooses among an orphan reversal when the
 * original has no ID, a card-not-present reversal when the original allows it, and a reader-based
 * reversal. For TTK and SOFTPOS readers the result is instead fetched by extOperationID.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.TransactionItem;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;

class ReverseOperation extends AbstractOperation {
    private ReversePaymentContext reversePaymentContext;
    private TransactionItem tran2cancel;
    private HashSet<PaymentController.PaymentInputType> allowedInputTypes;
    /**
     * Transaction ID set after the operation; once non-null it overrides the context's ID in
     * getTransactionID.
     */
    private String resultTranID;
    private String extOperationID;

    ReverseOperation(SessionData sessionData, ReversePaymentContext reversePaymentContext) {
        super(sessionData);
        this.reversePaymentContext = reversePaymentContext;
    }

    @Override
    boolean acceptEMV() {
        // Chip, NFC and swipe acceptance all follow the allowed input types, and each is false
        // until a transaction has been set.
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.CHIP);
    }

    @Override
    boolean acceptNFC() {
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.NFC);
    }

    @Override
    boolean acceptSwipe() {
        return getAllowedInputTypes() != null && getAllowedInputTypes().contains(PaymentController.PaymentInputType.SWIPE);
    }

    PaymentController.ReverseAction getAction() {
        return reversePaymentContext.getAction();
    }

    HashSet<PaymentController.PaymentInputType> getAllowedInputTypes() {
        // Computed once and cached; while no transaction is set the field stays null and is
        // recomputed on the next call.
        if (allowedInputTypes == null) {
            TransactionItem tran = getTran2Cancel();
            if (tran != null) {
                allowedInputTypes = new HashSet<>();
                if (tran.getCancelReturnTypes() != null) {
                    allowedInputTypes.addAll(tran.getCancelReturnTypes());
                } else {
                    // Without explicit cancel/return types, a chip or NFC original may only be
                    // reversed by swipe; any other original input type, such as CASH, is reused as
                    // the only allowed type.
                    if (tran.getInputType() == PaymentController.PaymentInputType.CHIP || tran.getInputType() == PaymentController.PaymentInputType.NFC)
                        allowedInputTypes.add(PaymentController.PaymentInputType.SWIPE);
                    else
                        allowedInputTypes.add(tran.getInputType());
                }
            }
        }

        return allowedInputTypes;
    }

    @Override
    double getAmount() {
        // A missing return amount reads as 0.0.
        return reversePaymentContext.getReturnAmount() == null ? 0.0d : reversePaymentContext.getReturnAmount().doubleValue();
    }

    @Override
    String getAcquirerCode() {
        return null;
    }

    @Override
    IReaderHandler.ChipTransactionType getChipTransactionType() {
        // Any action other than CANCEL, null included, runs on the chip as RETURN.
        return reversePaymentContext.getAction() == PaymentController.ReverseAction.CANCEL ? IReaderHandler.ChipTransactionType.CANCEL : IReaderHandler.ChipTransactionType.RETURN;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return reversePaymentContext.getCurrency();
    }

    @Override
    String getDescription() {
        return getTran2Cancel() == null ? null : getTran2Cancel().getDescription();
    }

    @Override
    int getERN() {
        return reversePaymentContext.getErn();
    }

    ReversePaymentContext getContext() {
        return reversePaymentContext;
    }

    @Override
    String getExtOperationID() {
        return extOperationID;
    }

    @Override
    Serializable getOperationContext() {
        return reversePaymentContext;
    }

    TransactionItem getTran2Cancel() {
        return tran2cancel;
    }

    @Override
    String getTransactionID() {
        return resultTranID == null ? reversePaymentContext.getTransactionID() : resultTranID;
    }

    boolean isCNP() {
        TransactionItem tran2cancel = getTran2Cancel();
        // Card-not-present when the original allows a partial CNP cancel, or allows a full CNP
        // cancel and the return amount covers the whole transaction.
        return tran2cancel != null && (tran2cancel.canCancelCNPPartial() || (tran2cancel.canCancelCNP() && !isPartial()));
    }

    boolean isOrphan() {
        // An original with a null or empty ID counts as orphan; a transaction must be set, or this
        // throws NullPointerException.
        return StringUtils.isEmpty(getTran2Cancel().getID());
    }

    boolean isPartial() {
        // Both amounts are rounded HALF_UP to the currency exponent before comparing. With
        // exponent 2, a return of 99.995 against 100.00 rounds to 100.00 and is not partial, while
        // 50.00 is. It needs a return amount and a transaction set.
        return BigDecimal.valueOf(reversePaymentContext.getReturnAmount().doubleValue()).setScale(reversePaymentContext.getCurrency().getE(), RoundingMode.HALF_UP).compareTo(BigDecimal.valueOf(getTran2Cancel().getAmount()).setScale(reversePaymentContext.getCurrency().getE(), RoundingMode.HALF_UP)) < 0;
    }

    boolean onlyCardInputAllowed() {
        // Reads the field rather than the getter, so before getAllowedInputTypes has run this
        // returns true.
        return allowedInputTypes == null ||
                (!allowedInputTypes.contains(PaymentController.PaymentInputType.CASH) &&
                        !allowedInputTypes.contains(PaymentController.PaymentInputType.PREPAID) &&
                        !allowedInputTypes.contains(PaymentController.PaymentInputType.CREDIT) &&
                        !allowedInputTypes.contains(PaymentController.PaymentInputType.OUTER_CARD) &&
                        !allowedInputTypes.contains(PaymentController.PaymentInputType.OTHER));
    }

    @Override
    boolean requireReader() {
        // A CNP reversal needs no reader. Otherwise a reader is needed when only card types are
        // allowed, or when the input type is unset or is swipe, chip or NFC.
        return !isCNP() && (onlyCardInputAllowed() || getInputType() == null || getInputType() == PaymentController.PaymentInputType.SWIPE || getInputType() == PaymentController.PaymentInputType.CHIP || getInputType() == PaymentController.PaymentInputType.NFC);
    }

    @Override
    void setExtOperationID(String id) {
        extOperationID = id;
    }

    void setAction(PaymentController.ReverseAction action) {
        reversePaymentContext.setAction(action);
    }

    ReverseOperation setTran2cancel(TransactionItem tran) {
        tran2cancel = tran;
        // The return amount is filled only when the caller left it null, so an explicit partial
        // amount is kept.
        if (reversePaymentContext.getReturnAmount() == null)
            reversePaymentContext.setReturnAmount(tran.getAmountEff());
        return this;
    }

    @Override
    void setTransactionID(String tranID) {
        this.resultTranID = tranID;
    }

    @Override
    APIPaymentActionResult submit(Context ctx) {
        // As with payments, TTK and SOFTPOS reversals already ran on the device, so the server
        // record is found by extOperationID instead of submitting a new reversal.
        if (requireReader()) {
            if (getReaderType() == PaymentController.ReaderType.TTK)
                return APIClient.Payment.reSubmitByRRN(ctx, getSessionData(), extOperationID, null, null, null, reversePaymentContext.getAuxData(), null, reversePaymentContext.getReceiptEmail(), reversePaymentContext.getReceiptPhone(), reversePaymentContext.getExtID(), reversePaymentContext.isSuppressSignatureWaiting());
            if (getReaderType() == PaymentController.ReaderType.SOFTPOS)
                return APIPaymentActionResult.FromGetHistory(APIClient.Report.getTransactionByID(ctx, getSessionData(), extOperationID));
        }

        PaymentController.PaymentInputType itype = getInputType();
        String readerType = getReaderTypeString();
        String readerData = getReaderData();
        boolean isallowSwipeOwerChip = isAllowSwipeOwerChip() && (itype == PaymentController.PaymentInputType.SWIPE);
        // Reader type and data are dropped for input types other than swipe, chip and NFC, so
        // cash-like reversals send neither.
        if (itype != PaymentController.PaymentInputType.SWIPE && itype != PaymentController.PaymentInputType.CHIP && itype != PaymentController.PaymentInputType.NFC) {
            readerType = null;
            readerData = null;
        }

        // The orphan check comes first because the CNP and regular calls both send the original
        // transaction's ID.
        if(isOrphan())
            return APIClient.Reverse.submitOrphan(ctx, getSessionData(), getReaderTypeString(), readerData, isallowSwipeOwerChip, itype, reversePaymentContext.getAction(), reversePaymentContext.getReturnAmount(), reversePaymentContext.getAcquirerCode(), reversePaymentContext.getAuxData(), reversePaymentContext.getReceiptEmail(), reversePaymentContext.getReceiptPhone(), reversePaymentContext.getExtID(), reversePaymentContext.isSuppressSignatureWaiting());
        if (isCNP())
            return APIClient.Reverse.submitCNP(ctx, getSessionData(), getTran2Cancel().getID(), isPartial(), reversePaymentContext.getReturnAmount(), reversePaymentContext.getAuxData(), reversePaymentContext.getReceiptEmail(), reversePaymentContext.getReceiptPhone(), reversePaymentContext.getExtID(), reversePaymentContext.isSuppressSignatureWaiting());
        // The action is sent as its value, or as null when no action is set.
        return APIClient.Reverse.submit(ctx, getSessionData(), getTran2Cancel().getID(), readerType, readerData, isallowSwipeOwerChip, itype, reversePaymentContext.getAction() == null ? null : reversePaymentContext.getAction().getValue(), isPartial(), reversePaymentContext.getReturnAmount(), reversePaymentContext.getAuxData(), reversePaymentContext.getReceiptEmail(), reversePaymentContext.getReceiptPhone(), reversePaymentContext.getExtID(), reversePaymentContext.isSuppressSignatureWaiting());
    }
}
