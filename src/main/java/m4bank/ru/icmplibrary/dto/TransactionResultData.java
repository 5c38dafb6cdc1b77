/*
 * Immutable outcome of a card transaction: every field is final and filled only through the nested
 * Builder, which hands all its values to the private constructor at build time. Unset builder
 * fields arrive as null, 0 or false, except resultCode, which defaults to "99". toString exposes
 * only the receipt, leaving card and authorisation details out of that text.
 */
package m4bank.ru.icmplibrary.dto;

import java.util.Date;

import m4bank.ru.icmplibrary.operation.enums.CardEntryType;
import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;

public class TransactionResultData {
    private final String resultCode;
    private final String authorizationCode;
    private final String rrn;
    private final String transactionNumber;
    private final String maskedCardNumber;
    private final String cardExpiryDate;
    private final String errorMessage;
    /**
     * Holds the Date instance that was passed to the builder.
     */
    private final Date operationDateTime;
    private final String terminalNumber;
    private final CardPaymentSystem paymentSystemName;
    private final String cardNumberHash;
    /**
     * 0 when the builder's requestId was never set.
     */
    private final int requestId;
    /**
     * pinEntered and signature default to false when not set on the builder.
     */
    private final boolean pinEntered;
    private final boolean signature;
    private final CardEntryType cardEntryType;
    private final String receipt;
    private final String cardHolderName;
    /**
     * Kept apart from resultCode and has no default, so it is null unless set.
     */
    private final String hostResultCode;

    @Override
    public String toString() {
        return "TransactionResultData{" +
                "receipt='" + receipt + '\'' +
                '}';
    }

    /**
     * Takes a snapshot of the builder; changing the builder later affects only instances built
     * afterwards.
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
        this.signature = builder.signature;
        this.cardEntryType = builder.cardEntryType;
        this.receipt = builder.receipt;
        this.cardHolderName = builder.cardHolderName;
        this.hostResultCode = builder.hostResultCode;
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

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumberHash() {
        return cardNumberHash;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public Date getOperationDateTime() {
        return operationDateTime;
    }

    public CardPaymentSystem getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getReceipt() {
        return receipt;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getResultCode() {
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

    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSignature() {
        return signature;
    }

    public static class Builder {
        /**
         * Public so callers can compare against the fallback code; new
         * Builder().build().getResultCode() returns "99".
         */
        public static final String defaultResultCode = "99";
        /**
         * Starts at the default so a result built without an explicit code still carries one.
         */
        private String resultCode = defaultResultCode;
        private String authorizationCode;
        private String rrn;
        private String transactionNumber;
        private String maskedCardNumber;
        private String cardExpiryDate;
        private String errorMessage;
        private Date operationDateTime;
        private String terminalNumber;
        private CardPaymentSystem paymentSystemName;
        private String cardNumberHash;
        private int requestId;
        private boolean pinEntered;
        private boolean signature;
        private CardEntryType cardEntryType;
        private String receipt;
        private String cardHolderName;
        private String hostResultCode;

        /**
         * Can be called repeatedly; each call gives a new instance from the current values.
         */
        public TransactionResultData build() {
            return new TransactionResultData(this);
        }

        /**
         * Every setter returns this same builder for chaining, and a repeated call for the same
         * field keeps only the last value.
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

        public Builder cardHolderName(String cardHolderName) {
            this.cardHolderName = cardHolderName;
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

        public Builder hostResultCode(String hostResultCode) {
            this.hostResultCode = hostResultCode;
            return this;
        }

        public Builder maskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
            return this;
        }

        /**
         * The given Date is stored as is and carried into the built object.
         */
        public Builder operationDateTime(Date operationDateTime) {
            this.operationDateTime = operationDateTime;
            return this;
        }

        public Builder paymentSystemName(CardPaymentSystem paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        /**
         * Left unset, pinEntered stays false in the result.
         */
        public Builder pinEntered(boolean pinEntered) {
            this.pinEntered = pinEntered;
            return this;
        }

        public Builder receipt(String receipt) {
            this.receipt = receipt;
            return this;
        }

        /**
         * Left unset, requestId stays 0 in the result.
         */
        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Overrides the "99" default; passing null leaves resultCode null in the built object.
         */
        public Builder resultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * Stored as given, with no format or length check.
         */
        public Builder rrn(String rrn) {
            this.rrn = rrn;
            return this;
        }

        public Builder signature(boolean signature) {
            this.signature = signature;
            return this;
        }

        public Builder terminalNumber(String terminalNumber) {
            this.terminalNumber = terminalNumber;
            return this;
        }

        /**
         * Like every other setter here, accepts null and performs no validation.
         */
        public Builder transactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
            return this;
        }
    }
}
