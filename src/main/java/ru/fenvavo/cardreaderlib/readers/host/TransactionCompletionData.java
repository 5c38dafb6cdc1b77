/*
 * Holds the outcome of a finished card transaction as an immutable value. A mutable Builder
 * collects the fields through chained setters, and build() passes the builder to the private
 * constructor, which copies each field once into a final field. After that the data is read back
 * through the getters and toString. The ICMP converter in this module fills every setter from the
 * library's result object, and since the constructor is private the builder is the way to create
 * an instance.
 */
package ru.fenvavo.cardreaderlib.readers.host;

import java.util.Date;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class TransactionCompletionData {
    private final String authorizationCode;
    /**
     * In ICMP data this comes from IcmpCardTransTypeConverter applied to the library's entry type.
     */
    private final CardTransType cardEntryType;
    private final String cardExpiryDate;
    private final String cardNumberHash;
    private final String errorMessage;
    private final String maskedCardNumber;
    private final Date operationDateTime;
    /**
     * In ICMP data this is the name() of the payment system enum, or UNKNOWN when the library gave
     * none, so it is never null there.
     */
    private final String paymentSystemName;
    /**
     * pinEntered and sign default to false when the builder leaves them unset.
     */
    private final boolean pinEntered;
    private final String receipt;
    /**
     * requestId and resultCode are plain ints, so a builder that never sets them leaves them at 0,
     * which cannot be told apart from a real 0.
     */
    private final int requestId;
    private final int resultCode;
    private final String rrn;
    private final boolean sign;
    private final String terminalNumber;
    private final String transactionNumber;
    private final TransactionTypeHostReader transactionTypeHostReader;

    /**
     * Reads the builder's private fields directly, which works because Builder is nested in this
     * class; object fields such as operationDateTime keep the builder's reference rather than a
     * copy.
     */
    private TransactionCompletionData(Builder builder) {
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
        this.transactionTypeHostReader = builder.transactionTypeHostReader;
        this.pinEntered = builder.pinEntered;
        this.sign = builder.sign;
        this.cardEntryType = builder.cardEntryType;
        this.receipt = builder.receipt;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public CardTransType getCardEntryType() {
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

    /**
     * Returns the Date held by this object itself, so a caller that changes it changes what later
     * getters return.
     */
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
     * In data from the ICMP converter this is the library's string result code parsed into an int.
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

    public TransactionTypeHostReader getTransactionTypeHostReader() {
        return transactionTypeHostReader;
    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public boolean isSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints result code through request id only; receipt, pinEntered, sign, cardEntryType and
        // the transaction type are left out of the text.
        return "TransactionCompletionData{" +
                "resultCode=" + resultCode +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", rrn='" + rrn + '\'' +
                ", transactionNumber='" + transactionNumber + '\'' +
                ", maskedCardNumber='" + maskedCardNumber + '\'' +
                ", cardExpiryDate='" + cardExpiryDate + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", operationDateTime=" + operationDateTime +
                ", terminalNumber='" + terminalNumber + '\'' +
                ", paymentSystemName='" + paymentSystemName + '\'' +
                ", cardNumberHash='" + cardNumberHash + '\'' +
                ", requestId=" + requestId +
                '}';
    }


    /**
     * Collects values before construction; every setter returns this builder so calls chain, and a
     * setter called twice keeps the last value. Nothing is checked, so unset reference fields end
     * up null in the built object.
     */
    public static class Builder {
        private String authorizationCode;
        private CardTransType cardEntryType;
        private String cardExpiryDate;
        private String cardNumberHash;
        private String errorMessage;
        private String maskedCardNumber;
        private Date operationDateTime;
        private String paymentSystemName;
        private boolean pinEntered;
        private String receipt;
        private int requestId;
        private int resultCode;
        private String rrn;
        private boolean sign;
        private String terminalNumber;
        private String transactionNumber;
        private TransactionTypeHostReader transactionTypeHostReader;

        /**
         * Each call creates a new object from the builder's current state, so one builder can
         * produce several instances, each reflecting the setters called up to that point.
         */
        public TransactionCompletionData build() {
            return new TransactionCompletionData(this);
        }

        public Builder authorizationCode(String authorizationCode) {
            this.authorizationCode = authorizationCode;
            return this;
        }

        public Builder cardEntryType(CardTransType cardEntryType) {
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

        public Builder sign(boolean sign) {
            this.sign = sign;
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
         * This is the only setter for transactionTypeHostReader; its name differs from the field
         * it fills.
         */
        public Builder transactionTypeD200(TransactionTypeHostReader transactionTypeHostReader) {
            this.transactionTypeHostReader = transactionTypeHostReader;
            return this;
        }
    }
}
