/*
 * Defines the shared base for a card operation that the SDK runs through a reader and then submits
 * to the server. Subclasses supply the amount, currency, acquirer code, ERN, a serializable
 * operation context and the submit call. The base holds the state gathered while a card is read
 * (input type, reader data, hashed PAN, the swipe-over-chip flag) along with the session data
 * passed at construction. By default an operation is a SALE, accepts swipe, EMV and NFC input,
 * requires a reader and is not deferred; subclasses override these to narrow the behaviour.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;

import java.io.Serializable;

abstract class AbstractOperation {

    /**
     * Only written through the final setter, so subclasses cannot change how this flag is stored
     * or read.
     */
    private boolean allowSwipeOwerChip;
    private SessionData mSessionData;
    private PaymentController.PaymentInputType inputType;
    private String readerData;
    private String hashPan;

    AbstractOperation(SessionData sessionData) {
        mSessionData = sessionData;
    }

    abstract double getAmount();

    abstract PaymentController.Currency getCurrency();

    abstract String getAcquirerCode();

    abstract String getDescription();

    String getHashPan() {
        return hashPan;
    }

    abstract int getERN();

    /**
     * Chip transaction type reported for this operation; overridden where an operation is not a
     * sale.
     */
    IReaderHandler.ChipTransactionType getChipTransactionType() {
        return IReaderHandler.ChipTransactionType.SALE;
    }

    String getExtOperationID() {
        return null;
    }

    PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    final SessionData getSessionData() {
        return mSessionData;
    }

    abstract Serializable getOperationContext();

    String getReaderData() {
        return readerData;
    }

    /**
     * Looked up on the PaymentController singleton on every call, so it reflects the reader type
     * current at call time rather than at construction.
     */
    final PaymentController.ReaderType getReaderType() {
        return PaymentController.getInstance().getReaderType();
    }

    /**
     * Returns null when no reader type is set; otherwise the type string that subclasses compare
     * against, for example in the P17 deferral check.
     */
    final String getReaderTypeString() {
        return getReaderType() == null ? null : getReaderType().getType();
    }

    String getTransactionID() {
        return null;
    }

    final boolean isAllowSwipeOwerChip() {
        return allowSwipeOwerChip;
    }

    boolean isDeferred() {
        return false;
    }

    boolean requireReader() {
        return true;
    }

    /**
     * Walks session, auth result and account in turn and yields 0 if any link is null, so callers
     * get an int without a null check.
     */
    final int getAccountID() {
        return mSessionData != null &&
                mSessionData.getAuthResult() != null &&
                mSessionData.getAuthResult().getAccount() != null ?
                mSessionData.getAuthResult().getAccount().getID() : 0;
    }

    /**
     * These three accept flags let a subclass refuse an input kind; BalanceOperation, for one,
     * turns off EMV and NFC.
     */
    boolean acceptSwipe() {
        return true;
    }

    boolean acceptEMV() {
        return true;
    }

    boolean acceptNFC() {
        return true;
    }

    final void setAllowSwipeOwerChip(boolean allowSwipeOwerChip) {
        this.allowSwipeOwerChip = allowSwipeOwerChip;
    }

    void setExtOperationID(String s) {

    }

    void setHashPan(String hashPan) {
        this.hashPan = hashPan;
    }

    void setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
    }

    void setReaderData(String val) {
        this.readerData = val;
    }

    void setTransactionID(String transactionID) {
    }

    /**
     * Performs the server request for this operation with the state gathered so far, so it comes
     * after the card has been read and the reader data set.
     */
    abstract APIPaymentActionResult submit(Context context);
}
