/*
 * Mutable request that groups a receipt, its item lines, its history entries and an optional main
 * payment id into one object. It is filled through either constructor or through the setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class AddReceiptRequest {
    private ReceiptDto receipt;
    private List<ReceiptItemDto> receiptItemList;
    private List<ReceiptHistoryDto> historyList;
    private Long mainPaymentId;

    public AddReceiptRequest() {
    }

    /**
     * Leaves mainPaymentId null. The lists are stored by reference, so later changes the caller
     * makes to them show through this object.
     */
    public AddReceiptRequest(ReceiptDto receipt,
                             List<ReceiptItemDto> receiptItemList,
                             List<ReceiptHistoryDto> historyList) {
        this.receipt = receipt;
        this.receiptItemList = receiptItemList;
        this.historyList = historyList;
    }

    public AddReceiptRequest(ReceiptDto receipt, List<ReceiptItemDto> receiptItemList, List<ReceiptHistoryDto> historyList, Long mainPaymentId) {
        this.receipt = receipt;
        this.receiptItemList = receiptItemList;
        this.historyList = historyList;
        this.mainPaymentId = mainPaymentId;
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

    public void setHistoryList(List<ReceiptHistoryDto> historyList) {
        this.historyList = historyList;
    }

    public void setMainPaymentId(Long mainPaymentId) {
        this.mainPaymentId = mainPaymentId;
    }

    public void setReceipt(ReceiptDto receipt) {
        this.receipt = receipt;
    }

    public void setReceiptItemList(List<ReceiptItemDto> receiptItemList) {
        this.receiptItemList = receiptItemList;
    }
}
