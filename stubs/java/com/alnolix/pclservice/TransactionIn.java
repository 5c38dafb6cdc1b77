// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the request of
// a PCL transaction.
package com.alnolix.pclservice;

public class TransactionIn {

    private String operation;
    private String currencyCode;
    private String amount;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
