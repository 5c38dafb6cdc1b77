// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the answer of
// a PCL transaction.
package com.alnolix.pclservice;

public class TransactionOut {

    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
