/*
 * Named payment type built on a PaymentTypeEnum base, limited to a list of trade object ids, with
 * a nullable flag about calling the terminal.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class CustomPaymentType {

    private String name;
    private PaymentTypeEnum basePaymentType;
    private List<String> tradeObjectIdList;
    private Boolean notCallTerminal;

    /**
     * Leaves every field null; the annotation only silences the unused warning for this
     * constructor.
     */
    @SuppressWarnings("unused")
    public CustomPaymentType() {
    }

    /**
     * Sets three fields but not notCallTerminal, which stays null until setNotCallTerminal is
     * called.
     */
    public CustomPaymentType(String name, PaymentTypeEnum basePaymentType, List<String> tradeObjectIdList) {
        this.name = name;
        this.basePaymentType = basePaymentType;
        this.tradeObjectIdList = tradeObjectIdList;
    }

    public PaymentTypeEnum getBasePaymentType() {
        return basePaymentType;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxed Boolean that may be null, so unboxing it without a check throws NullPointerException.
     */
    public Boolean getNotCallTerminal() {
        return notCallTerminal;
    }

    public List<String> getTradeObjectIdList() {
        return tradeObjectIdList;
    }

    public void setBasePaymentType(PaymentTypeEnum basePaymentType) {
        this.basePaymentType = basePaymentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotCallTerminal(Boolean notCallTerminal) {
        this.notCallTerminal = notCallTerminal;
    }

    public void setTradeObjectIdList(List<String> tradeObjectIdList) {
        this.tradeObjectIdList = tradeObjectIdList;
    }
}
