/*
 * Mutable, serializable bundle of the inputs for one card transaction: amount, currency data,
 * country, merchant, unique id, RRN and operation type. Every field starts null and is set through
 * its setter; CardReaderD200 reads the type itself and hands the whole object to
 * ConverterTransactionComponentsD200 before sending it to the terminal.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class TransactionComponents implements Serializable {

    /**
     * Kept as a string, not a number; CardReaderD200 passes "0" for cancel, reconciliation and
     * service-menu requests and leaves the currency fields null there.
     */
    private String amount;
    private String currency;
    private String currencyExponent;
    private String countryCode;
    private String merchantId;
    private String transactionUnicalId;
    private String rrn;
    /**
     * CardReaderD200 copies this before sending, so it can label the completion result with the
     * matching host type.
     */
    private TransactionType transactionType;

    public String getAmount() {
        return amount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getRrn() {
        return rrn;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public String getTransactionUnicalId() {
        return transactionUnicalId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionUnicalId(String transactionUnicalId) {
        this.transactionUnicalId = transactionUnicalId;
    }

}
