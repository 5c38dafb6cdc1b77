/*
 * Pairs one receipt with its list of item rows so both can be passed or returned as a single
 * value. The two parts are set separately, and nothing here ties the items to the receipt.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;

import java.util.List;

public class ReceiptBundle {
    private ReceiptDto receipt;

    private List<ReceiptItemDto> receiptItems;

    public ReceiptDto getReceipt() {
        return receipt;
    }

    public List<ReceiptItemDto> getReceiptItems() {
        return receiptItems;
    }

    public void setReceipt (ReceiptDto receipt) {
        this.receipt = receipt;
    }

    public void setReceiptItems (List<ReceiptItemDto> receiptItems) {
        this.receiptItems = receiptItems;
    }
}
