/*
 * Immutable record of a finished transaction, filled only through the nested Builder. Each Builder
 * setter stores one value and returns the same builder, so calls can be chained. build copies the
 * builder's current values into a new instance. Fields never set keep Java defaults: the strings,
 * the Date and cardEntryType are null, resultCode and requestId are 0, and pinEntered is false.
 */
package ru.fenvavo.util.d200lib.dto;

import java.util.Date;

import ru.fenvavo.util.d200lib.enums.CardEntryType;

public class TransactionResultData {

    private final int resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    /**
     * Holds the given Date object itself, not a copy, so a change made through the builder
     * argument or the getter is seen by every holder.
     */
    private final Date operationDateTime;
    private final String terminalNumber;
    private final String paymentSystemName;
    private final String cardNumberHash;
    private final int requestId;
    private final boolean pinEntered;
    /**
     * Null when the builder never set it; this class does not derive it from flags.
     */
    private final CardEntryType cardEntryType;
    private final String receipt;

    /**
     * Private so that instances come only from Builder.build. Values are read once here, so later
     * builder changes do not alter this object, except through the shared Date.
     */
    private TransactionResultData(Builder builder) {
        this.resultCode = builder.resultCode;
        this.authorizationCode = builder.authorizationCode;
        this.rrn = builder.rrn;
        this.transactionNumber = builder.transactionNumber;
        this.maskedCardNumber = builder.maskedCardNumber;
        this.cardExpiryDate = builder.cardExpiryDate;
        this.errorMessage = builder.errorMessage;
        this.operationDateTime = builder.operationDateTime;
        this.terminalNumber = builder.terminalNumber;
        this.paymentSystemName = builder.paymentSystemName;
        this.cardNumberHash = builder.cardNumberHash;
        this.requestId = builder.requestId;
        this.pinEntered = builder.pinEntered;
        this.cardEntryType = builder.cardEntryType;
        this.receipt = builder.receipt;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public CardEntryType getCardEntryType() {
        return cardEntryType;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getReceipt() {
        return receipt;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Returned as set on the builder, or 0 when never set; this class gives no meaning to the
     * values.
     */
    public int getResultCode() {
        return resultCode;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    /**
     * False both when the builder recorded false and when pinEntered was never called.
     */
    public boolean isPinEntered() {
        return pinEntered;
    }

    /**
     * Mutable and reusable: each build call yields a separate object holding the values set at
     * that moment. Setters may be called in any order or more than once, and the last call wins.
     */
    public static class Builder {
        private int resultCode;
        private String authorizationCode;
        private String rrn;
        private String transactionNumber;
        private String maskedCardNumber;
        private String cardExpiryDate;
        private String errorMessage;
        private Date operationDateTime;
        private String terminalNumber;
        private String paymentSystemName;
        private String cardNumberHash;
        private int requestId;
        private boolean pinEntered;
        private CardEntryType cardEntryType;
        private String receipt;

        /**
         * Accepts null and performs no checks; every setter below follows the same pattern.
         */
        public Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public Builder cardEntryType(CardEntryType cardEntryType) {
            this.cardEntryType = cardEntryType;
            return this;
        }

        public Builder cardExpiryDate(String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder cardNumberHash(String cardNumberHash) {
            this.cardNumberHash = cardNumberHash;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder maskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
            return this;
        }

        /**
         * Keeps the reference passed in, so the same Date ends up inside every result built
         * afterwards.
         */
        public Builder operationDateTime(Date operationDateTime) {
            this.operationDateTime = operationDateTime;
            return this;
        }

        public Builder paymentSystemName(String paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        public Builder receipt(String receipt) {
            this.receipt = receipt;
            return this;
        }

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public Builder terminalNumber(String terminalNumber) {
            this.terminalNumber = terminalNumber;
            return this;
        }

        public Builder transactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }

        /**
         * Never validates. An untouched builder produces a result in which every field holds its
         * default.
         */
        public TransactionResultData build() {
            return new TransactionResultData(this);
        }

    }

}
