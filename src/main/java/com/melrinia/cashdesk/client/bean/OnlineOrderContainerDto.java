/*
 * Gathers everything known about one online order into one object: the order itself, its client,
 * responsible person and properties, and separate lists of items, payments, statuses, receipts,
 * receipt items and receipt histories. Every setter stores the reference it is given and every
 * getter returns it unchanged, so the lists are shared with callers rather than copied. No field
 * has an initial value, so a new container returns null from every getter until it is filled.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class OnlineOrderContainerDto {

    public ClientDto getClient() {
        return client;
    }

    public OnlineOrderDto getOnlineOrder() {
        return onlineOrder;
    }

    public List<OnlineOrderItemDto> getOnlineOrderItems() {
        return onlineOrderItems;
    }

    public List<OnlineOrderPayment> getOnlineOrderPayments() {
        return onlineOrderPayments;
    }

    /**
     * Receipts, their items and their histories are three flat lists rather than being nested per
     * receipt. This class does no matching of items or history entries to a particular receipt.
     */
    public List<ReceiptDto> getOnlineOrderReceipts() {
        return onlineOrderReceipts;
    }

    public List<ReceiptHistoryDto> getOnlineOrderReceiptsHistories() {
        return onlineOrderReceiptsHistories;
    }

    public List<ReceiptItemDto> getOnlineOrderReceiptsItems() {
        return onlineOrderReceiptsItems;
    }

    public List<OnlineOrderStatusDto> getOnlineOrderStatuses() {
        return onlineOrderStatuses;
    }

    public OnlineOrderProperties getProperties() {
        return properties;
    }

    public ResponsiblePersonDto getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setClient(ClientDto client) {
        this.client = client;
    }

    public void setOnlineOrder(OnlineOrderDto onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    public void setOnlineOrderItems(List<OnlineOrderItemDto> onlineOrderItems) {
        this.onlineOrderItems = onlineOrderItems;
    }

    public void setOnlineOrderPayments(List<OnlineOrderPayment> onlineOrderPayments) {
        this.onlineOrderPayments = onlineOrderPayments;
    }

    public void setOnlineOrderReceipts(List<ReceiptDto> onlineOrderReceipts) {
        this.onlineOrderReceipts = onlineOrderReceipts;
    }

    public void setOnlineOrderReceiptsHistories(List<ReceiptHistoryDto> onlineOrderReceiptsHistories) {
        this.onlineOrderReceiptsHistories = onlineOrderReceiptsHistories;
    }

    public void setOnlineOrderReceiptsItems(List<ReceiptItemDto> onlineOrderReceiptsItems) {
        this.onlineOrderReceiptsItems = onlineOrderReceiptsItems;
    }

    public void setOnlineOrderStatuses(List<OnlineOrderStatusDto> onlineOrderStatuses) {
        this.onlineOrderStatuses = onlineOrderStatuses;
    }

    public void setProperties(OnlineOrderProperties properties) {
        this.properties = properties;
    }

    public void setResponsiblePerson(ResponsiblePersonDto responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    /**
     * Nothing in this class checks that the client, lists and properties belong to the order held
     * here.
     */
    private OnlineOrderDto onlineOrder;
    private ClientDto client;
    private List<OnlineOrderItemDto> onlineOrderItems;
    private List<OnlineOrderPayment> onlineOrderPayments;
    private List<OnlineOrderStatusDto> onlineOrderStatuses;
    private List<ReceiptItemDto> onlineOrderReceiptsItems;
    private List<ReceiptDto> onlineOrderReceipts;
    private List<ReceiptHistoryDto> onlineOrderReceiptsHistories;
    private OnlineOrderProperties properties;
    private ResponsiblePersonDto responsiblePerson;

}
