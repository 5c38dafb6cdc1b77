/*
 * Holds the request and result data of one payment operation as a mutable Android Parcelable value
 * object. Most fields are plain strings that callers set and read through accessors. Amount,
 * currency and terminal id are the exceptions: they are normalized or validated when set. The
 * amount's format depends on the currency, and setCurrency reformats an amount already stored, so
 * with setAmount and setCurrency either call order ends with a formatted amount. Parcelling writes
 * every instance field in one fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.ru.ingenico.android.arcus2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ru.ingenico.android.arcus2.internal.util.CurrencyUtil;
import com.ru.ingenico.android.arcus2.internal.util.TextUtils;
import com.ru.ingenico.android.arcus2.log.Log;

import java.util.Currency;

/**
 * Because the class is final and writeToParcel writes every instance field, a parcel round trip
 * rebuilds the whole object through CREATOR.
 */
final public class Transaction implements Parcelable {

    /**
     * Used only as the log tag for the warning in setCurrencyCode.
     */
    private static final String TAG = Transaction.class.getSimpleName();
    
    /**
     * Public string constants; no code in this class refers to them.
     */
    public static final String EXTRA_PAYMENT_FIELD_1 = "payment_field_1";
    public static final String EXTRA_PAYMENT_FIELD_2 = "payment_field_2";
    public static final String EXTRA_PAYMENT_FIELD_3 = "payment_field_3";
    public static final String EXTRA_PAYMENT_ID      = "payment_id";
    public static final String EXTRA_PAYMENT_TAG_29  = "payment_tag_29";
    public static final String EXTRA_HOST_RESPONSE_CODE = "host_response_code";
    public static final String EXTRA_PROTOCOL_RESPONSE_CODE = "protocol_response_code";
    public static final String EXTRA_PAN_SHA1        = "pan_sha1";
    public static final String EXTRA_PAN_LAST_DIGITS = "pan_last_digits";
    public static final String EXTRA_PIN_BLOCK       = "pin_block";
    public static final String EXTRA_DIALOGS_CONFIGURATION = "dialogs_config";
    public static final String EXTRA_SERIAL_NUMBER   = "serial_number";
    public static final String EXTRA_HOST_PROTOCOL   = "host_protocol";
    public static final String EXTRA_TRANSACTION_PROTOCOL = "trans_protocol";
    public static final String EXTRA_SOFTWARE_FAMILY = "sw_family";
    public static final String EXTRA_BARCODE         = "barcode";

    /**
     * writeToParcel calls ordinal() on this field, so it must be non-null whenever the object is
     * parcelled; it starts as NONE.
     */
    private Operation operation = Operation.NONE;
    /**
     * Stays null until setAmount gets a non-empty value; its text format depends on whether a
     * currency was set first (see setAmount).
     */
    private String amount = null;
    private String originalAmount = null;  // Стоимость транзакции до дисконта
    private String commissionAmount = null;  // Комиссия платежной системы
    private String discountAmount = null;  // Сумма скидки
    /**
     * Numeric ISO 4217 code kept as text, for example "643". setCurrency and setCurrencyCode
     * update it together with currency.
     */
    private String currencyCode = null;
    /**
     * When non-null, it decides how setAmount formats values, and setting it reformats an amount
     * that is already stored.
     */
    private Currency currency;
    private String terminalId;
    private String requestReference;    // order id
    private String transactionReference;
    private String authorizationCode;

    /**
     * A primitive int, so an unset receipt number reads as 0 rather than null.
     */
    private int    receiptNumber;
    private String transactionTime;
    private String transactionDate;
    private String tvr;
    /**
     * setResponseCode maps null back to UNKNOWN, so this field is never null and its ordinal can
     * always be written to the parcel.
     */
    private ResponseCode responseCode = ResponseCode.UNKNOWN;
    /**
     * Holds one of the EntryMode constants by convention only; setEntryMode stores any int
     * unchecked, and the raw value is parcelled as is.
     */
    private int    entryMode = EntryMode.UNKNOWN;
    private String maskedPan;
    private String cardBrandId;
    private String cardBrandName;
    private String cardExpirationDate;
    private String cardholderName;
    private String aid;
    private String applicationLabel;
    private boolean isOnline;
    private boolean signatureRequired;
    /**
     * Stays null until getExtraData creates it or setExtraData assigns it; hasExtraData and
     * peekExtraData read it without creating it.
     */
    private Bundle extraData;

    /**
     * Plain int constants in a class whose private constructor prevents instances; the chosen
     * value is stored and parcelled as a bare int.
     */
    public static class EntryMode {
        public static final int UNKNOWN = 0;
        public static final int NONE = 1;
        public static final int MANUAL = 2;
        public static final int CASH = 3;
        public static final int MAGNETIC_STRIPE = 4;
        public static final int EMV_CHIP = 5;
        public static final int EMV_FALLBACK = 6;
        public static final int CONTACTLESS = 7;
        public static final int CONTACTLESS_MIFARE = 8;

        private EntryMode() {}
    }

    public Transaction() {}

    public Transaction(Operation operation) {
        this.operation = operation;
    }

    /**
     * Creates bundle if it doesn't exist, otherwise simply returns it. Use
     * it to put something into extraData or get something from extra
     * data.
     * */
    public @NonNull Bundle getExtraData() {
        // Lazy creation means that after the first call hasExtraData returns true, even if nothing
        // was put into the Bundle.
        if (extraData == null)
            extraData = new Bundle();

        return extraData;
    }

    /**
     * Formats the amount for the current currency, or strips all characters
     * except digits and dots if no currency is set.
     */
    public void setAmount(String value) {
        // With a currency the value goes through TextUtils.formatAmount. Without one, null or ""
        // becomes null and every character other than a digit or dot is removed, so "1 234,50"
        // becomes "123450", with the comma dropped rather than turned into a dot.
        if (currency != null) {
            this.amount = TextUtils.formatAmount(value, currency);
        } else {
            this.amount = android.text.TextUtils.isEmpty(value)
                    ? null
                    : value.replaceAll("[^\\d\\.]", "");
        }
    }

    /** May be null if currency is unknown */
    public void setCurrency(@Nullable Currency currency) {
        this.currency = currency;

        // Reformats an amount set before the currency was known. Clearing the currency to null
        // leaves the amount text as it was.
        if (amount != null && currency != null)
            amount = TextUtils.formatAmount(amount, currency);

        if (currency != null) {
            // Keeps currencyCode in step with currency; a null currency clears both.
            currencyCode = String.valueOf(CurrencyUtil.getNumericCode(currency));
        } else
            currencyCode = null;
    }

    /** Throws exception if passed code is neither numeric code nor currency name */
    @Deprecated
    public void setCurrencyCode(@Nullable String currencyCode)
            throws IllegalArgumentException
    {
        if (currencyCode != null) {
            // Exactly three digits are stored verbatim and the Currency is looked up from them, so
            // "643" is accepted. Lower-case "rub" matches neither pattern and ends in the
            // exception below.
            if (currencyCode.matches("\\d{3}")) {
                this.currencyCode = currencyCode;
                this.currency = CurrencyUtil.getCurrency(Integer.valueOf(currencyCode));
            } else if (currencyCode.matches("[A-Z]{3}")) {
                // Currency.getInstance throws IllegalArgumentException for a code it does not
                // support, and that exception propagates to the caller. Unlike setCurrency,
                // neither branch of this method reformats an amount that is already stored.
                this.currency = Currency.getInstance(currencyCode);
                if (this.currency != null) {
                    this.currencyCode = String.valueOf(CurrencyUtil.getNumericCode(currencyCode));
                } else {
                    Log.w(
                            TAG,
                            String.format(
                                    "Currency for currency code [%s] not found",
                                    currencyCode));
                }
            } else {
                // Any other shape, such as "RU", "6430" or "rub", is rejected here.
                throw new IllegalArgumentException(
                        "Currency code must either be a currency numeric code either currency name according to ISO 4217");
            }
        } else {
            // Null clears both the numeric code and the Currency together.
            this.currencyCode = null;
            this.currency = null;
        }
    }

    public void setResponseCode(@Nullable ResponseCode responseCode) {
        // Normalizing null to UNKNOWN keeps the @NonNull promise of getResponseCode and the
        // ordinal write in writeToParcel.
        this.responseCode = responseCode != null
                ? responseCode
                : ResponseCode.UNKNOWN;
    }

    /** May be empty or null if then no terminal id should be used */
    public void setTerminalId(String terminalId) throws IllegalArgumentException {
        // Null or "" clears the id. Otherwise TextUtils.isValidTerminalId decides, and a rejected
        // value is quoted in the exception message and leaves the previous id unchanged.
        if (android.text.TextUtils.isEmpty(terminalId))
            this.terminalId = null;
        else if (TextUtils.isValidTerminalId(terminalId))
            this.terminalId = terminalId;
        else
            throw new IllegalArgumentException(
                    String.format(
                            "The Terminal ID must be between 1 up to 8 ASCII symbols. Got [%s]",
                            terminalId));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object.
     */
    protected Transaction(Parcel in) {
        // Operation and ResponseCode travel as ordinals, so both ends must share the same enum
        // constant order for the values to map back correctly.
        operation = Operation.getOperation(in.readInt());
        amount = in.readString();
        originalAmount = in.readString();
        commissionAmount = in.readString();
        discountAmount = in.readString();
        currencyCode = in.readString();
        // Currency is sent through Java serialization rather than as its code string.
        currency = (Currency)in.readSerializable();
        terminalId = in.readString();
        requestReference = in.readString();
        transactionReference = in.readString();
        authorizationCode = in.readString();
        receiptNumber = in.readInt();
        transactionTime = in.readString();
        transactionDate = in.readString();
        tvr = in.readString();
        responseCode = ResponseCode.getResponseCode(in.readInt());
        entryMode = in.readInt();
        maskedPan = in.readString();
        cardBrandId = in.readString();
        cardBrandName = in.readString();
        cardExpirationDate = in.readString();
        cardholderName = in.readString();
        aid = in.readString();
        applicationLabel = in.readString();
        // Each boolean occupies one byte, and any nonzero byte reads back as true.
        isOnline = in.readByte() != 0;
        signatureRequired = in.readByte() != 0;
        // Uses this class's class loader to unparcel the Bundle's contents. A null Bundle written
        // by writeToParcel reads back as null, so hasExtraData survives the round trip.
        extraData = in.readBundle(Transaction.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor depends on; change both
        // methods together.
        dest.writeInt(operation.ordinal());
        dest.writeString(amount);
        dest.writeString(originalAmount);
        dest.writeString(commissionAmount);
        dest.writeString(discountAmount);
        dest.writeString(currencyCode);
        dest.writeSerializable(currency);
        dest.writeString(terminalId);
        dest.writeString(requestReference);
        dest.writeString(transactionReference);
        dest.writeString(authorizationCode);
        dest.writeInt(receiptNumber);
        dest.writeString(transactionTime);
        dest.writeString(transactionDate);
        dest.writeString(tvr);
        dest.writeInt(responseCode.ordinal());
        dest.writeInt(entryMode);
        dest.writeString(maskedPan);
        dest.writeString(cardBrandId);
        dest.writeString(cardBrandName);
        dest.writeString(cardExpirationDate);
        dest.writeString(cardholderName);
        dest.writeString(aid);
        dest.writeString(applicationLabel);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (signatureRequired ? 1 : 0));
        // writeBundle accepts null, so an extras Bundle that was never created is not forced into
        // existence by parcelling.
        dest.writeBundle(extraData);
    }

    /**
     * Android locates this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    public @Nullable String getAID() {
        return aid;
    }

    /** May return null */
    public @Nullable String getAmount() {
        return amount;
    }

    public @Nullable String getApplicationLabel() {
        return applicationLabel;
    }

    public @Nullable String getAuthorizationCode() {
        return authorizationCode;
    }

    public @Nullable String getCardBrandId() {
        return cardBrandId;
    }

    public @Nullable String getCardBrandName() {
        return cardBrandName;
    }

    public @Nullable String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    /** May be null if currency was not found or provided */
    public @Nullable Currency getCurrency() {
        return currency;
    }

    /**
     * Getter for ISO 4217 currency code. The code is numeric.
     *
     * May be null as well as {@link #getCurrency()} if currency was not found or provided
     *
     * @return ISO 4217 currency code. The code is numeric. May be <code>null</code> if currency was not found or provided
     * @deprecated to get currency use {@link #getCurrency()} it returns instance of {@link Currency}
     */
    @Deprecated
    public @Nullable String getCurrencyCode() {
        return currencyCode;
    }

    public int getEntryMode() {
        return entryMode;
    }

    public @Nullable String getMaskedPan() {
        return maskedPan;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getOriginalAmount() { return originalAmount; }

    public int getReceiptNumber() {
        return receiptNumber;
    }

    /** Order id, may return null if not specified */
    public @Nullable String getRequestReference() {
        return requestReference;
    }

    /** May return {@link ResponseCode#UNKNOWN} if response code not specified */
    public @NonNull ResponseCode getResponseCode() {
        return responseCode;
    }

    public @Nullable String getTVR() {
        return tvr;
    }

    public @Nullable String  getTerminalId() {
        return terminalId;
    }

    public @Nullable String getTransactionDate() {
        return transactionDate;
    }

    public @Nullable String getTransactionReference() {
        return transactionReference;
    }

    public @Nullable String getTransactionTime() {
        return transactionTime;
    }

    /**
     * Checks for extras without the side effect of getExtraData, which would create an empty
     * Bundle.
     */
    public boolean hasExtraData() {
        return extraData != null;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    /**
     * DO NOT USE UNLESS YOU KNOW WHAT YOU'RE DOING! Use
     * {@link #getExtraData()} instead
     *
     * @return null or extra data Bundle
     */
    public @Nullable Bundle peekExtraData() {
        // Returns the field as is, so null means no extras were ever created or assigned.
        return extraData;
    }

    public void setAID(String aid) {
        this.aid = aid;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setCardBrandId(String cardBrandId) {
        this.cardBrandId = cardBrandId;
    }

    public void setCardBrandName(String cardBrandName) {
        this.cardBrandName = cardBrandName;
    }

    public void setCardExpirationDate(String cardExpirationDate) {
        this.cardExpirationDate = cardExpirationDate;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    /**
     * You can use {@link Transaction.EntryMode} constants.
     */
    public void setEntryMode(int entryMode) {
        // No range check is done, so values outside the EntryMode constants are stored and
        // parcelled unchanged.
        this.entryMode = entryMode;
    }

    /**
     * DO NOT USE UNLESS YOU KNOW WHAT YOU'RE DOING! Use
     * {@link #getExtraData()} instead
     * */
    public void setExtraData(Bundle extraData) {
        // Replaces any existing Bundle. Passing null discards the extras, and the next
        // getExtraData call starts a new empty Bundle.
        this.extraData = extraData;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    /* true if a transaction is online, false if offline */
    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setOperation(@NonNull Operation operation) {
        this.operation = operation;
    }

    /**
     * Stored verbatim, without the currency formatting or character stripping that setAmount
     * applies.
     */
    public void setOriginalAmount(String originalAmount) { this.originalAmount = originalAmount; }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    /** Set order number */
    public void setRequestReference(String orderId) {
        this.requestReference = orderId;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setTVR(String TVR) {
        this.tvr = TVR;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

}
