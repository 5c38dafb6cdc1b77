/*
 * Bundles everything known about one receipt: the receipt itself, its item lines, its history
 * entries, cashier information and a main payment id. It is a plain mutable bean with no logic,
 * and every field stays null until its setter is called.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class ReceiptContainer {

    private CashierInfo cashierInfo;
    private List<ReceiptHistoryDto> historyList;
    private Long mainPaymentId;
    private ReceiptDto receipt;
    private List<ReceiptItemDto> receiptItemList;

    public CashierInfo getCashierInfo() {
        return cashierInfo;
    }

    public List<ReceiptHistoryDto> getHistoryList() {
        return historyList;
    }

    public Long getMainPaymentId() {
        return mainPaymentId;
    }

    public ReceiptDto getReceipt() {
        return receipt;
    }

    public List<ReceiptItemDto> getReceiptItemList() {
        return receiptItemList;
    }

    public void setCashierInfo(CashierInfo cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    public void setHistoryList(List<ReceiptHistoryDto> historyList) {
        this.historyList = historyList;
    }

    public void setMainPaymentId(Long mainPaymentId) {
        this.mainPaymentId = mainPaymentId;
    }

    public void setReceipt(ReceiptDto receipt) {
        this.receipt = receipt;
    }

    /**
     * Setters keep the caller's list reference, so later changes to that list show through the
     * getters.
     */
    public void setReceiptItemList(List<ReceiptItemDto> receiptItemList) {
        this.receiptItemList = receiptItemList;
    }

}
