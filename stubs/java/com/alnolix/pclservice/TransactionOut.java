// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the answer of
// a PCL transaction.
package com.alnolix.pclservice;

public class TransactionOut {

    /** The terminal application's error of a transaction (C3 error), by name. */
    public enum ErrorCode {
        SUCCESS
    }

    private String currencyCode;
    private String c3Error;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getC3Error() {
        return c3Error;
    }

    public void setC3Error(String c3Error) {
        this.c3Error = c3Error;
    }
}
