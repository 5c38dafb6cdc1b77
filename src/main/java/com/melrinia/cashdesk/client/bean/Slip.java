/*
 * Mutable record of twenty-one fields: two float values, amount and commission, and nineteen
 * Strings. Plain getters and setters move each value in and out, and toString renders nearly all
 * of them as one line of text. No method validates, derives or links any field to another.
 */
package com.melrinia.cashdesk.client.bean;

public class Slip {

    private String actionName;
    private String address;
    private String aid;
    /**
     * This is a primitive float, so an unset amount reads as 0.0 and never as null. A value such
     * as 12.5f is stored exactly, but a decimal fraction such as 0.1f is held only approximately.
     */
    private float amount;
    private String appVersion;
    private String applicationName;
    private String approvalNumber;
    private String authType;
    private String card;
    private String cardType;
    private String cardholder;
    private String clientName;
    /**
     * Follows the same rules as amount: it defaults to 0.0 and can never hold null.
     */
    private float commission;
    /**
     * The date is kept as a plain String, and nothing here parses it or checks its format.
     */
    private String date;
    private String description;
    private String id;
    private String operatorName;
    private String paymentSystemName;
    /**
     * The content is stored as a single String. toString prints it in full inside quotes, so any
     * line breaks in it carry into that output.
     */
    private String receiptContent;
    private String rrn;
    private String terminal;

    @Override
    public String toString() {
        // Builds the text from every field except paymentSystemName, in an order that differs from
        // the declaration order. Each String field is wrapped in single quotes, so an unset one
        // prints as 'null'. The two floats print unquoted through Java's float-to-string
        // conversion: an amount of 100f gives amount=100.0, and a commission of 2.5f gives
        // commission=2.5.
        return "Slip{" +
                "actionName='" + actionName + '\'' +
                ", clientName='" + clientName + '\'' +
                ", address='" + address + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", date='" + date + '\'' +
                ", terminal='" + terminal + '\'' +
                ", id='" + id + '\'' +
                ", card='" + card + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardholder='" + cardholder + '\'' +
                ", amount=" + amount +
                ", commission=" + commission +
                ", description='" + description + '\'' +
                ", approvalNumber='" + approvalNumber + '\'' +
                ", rrn='" + rrn + '\'' +
                ", aid='" + aid + '\'' +
                ", applicationName='" + applicationName  + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", authType='" + authType + '\'' +
                ", receiptContent='" + receiptContent + '\'' +
                '}';
    }

    public String getActionName() {
        return actionName;
    }

    public String getAddress() {
        return address;
    }

    public String getAid() {
        return aid;
    }

    /**
     * Returns the stored float unchanged, with no rounding applied.
     */
    public float getAmount() {
        return amount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApprovalNumber() {
        return approvalNumber;
    }

    public String getAuthType() {
        return authType;
    }

    public String getCard() {
        return card;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getClientName() {
        return clientName;
    }

    public float getCommission() {
        return commission;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApprovalNumber(String approvalNumber) {
        this.approvalNumber = approvalNumber;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCommission(float commission) {
        this.commission = commission;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setPaymentSystemName(String paymentSystemName) {
        this.paymentSystemName = paymentSystemName;
    }

    public void setReceiptContent(String receiptContent) {
        this.receiptContent = receiptContent;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
