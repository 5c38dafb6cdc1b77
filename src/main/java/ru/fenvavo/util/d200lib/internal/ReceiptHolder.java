/*
 * Shares a receipt string across threads; volatile makes each write visible to other readers.
 */
package ru.fenvavo.util.d200lib.internal;

public class ReceiptHolder {
    private volatile String receipt = null;

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
