package com.alnolix.service.payment;

import android.os.Bundle;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * What every request to the payment service carries: the action (one of TransactionAction), the
 * amount and currency, the terminal id, and extras. Subclasses write these to the parcel.
 */
public abstract class AbstractTransactionRequest implements Parcelable {

    /**
     * All fields but the extras start non-null; the setters store what they get, so passing null
     * replaces the default.
     */
    private String action = TransactionAction.UNKNOWN;
    private BigDecimal amount = BigDecimal.ZERO;
    /**
     * "RUB" is an ISO 4217 code; getInstance throws for a code it does not know.
     */
    private Currency currency = Currency.getInstance("RUB");
    private String tid = "";
    private Bundle _extras;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * The extras, created empty on first use so that callers can put values in.
     */
    public Bundle getExtras() {
        if (_extras == null) _extras = new Bundle();
        return _extras;
    }

    /**
     * Unlike getExtras, this creates nothing: it returns null until set_extras or getExtras has
     * run.
     */
    public Bundle get_extras() {
        return _extras;
    }

    public void set_extras(Bundle extras) {
        this._extras = extras;
    }
}
