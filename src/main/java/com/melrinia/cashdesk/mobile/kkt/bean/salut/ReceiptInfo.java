/*
 * Fluent bean for a whole receipt: cashier, customer and buyer details, payment type and place,
 * taxation system, the Long amounts, and an ordered list of ProductInfo items. Setters store
 * values as given and return this for chaining. Items can only be added, one at a time, through
 * addProductInfo.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.util.ArrayList;
import java.util.List;

public class ReceiptInfo {

    private AdditionalUserDetail additionalUserDetail;

    private String addressBuyer;

    private String cashier;

    private String cashierInn;

    /**
     * Amount fields are boxed Long, so unset ones stay null rather than 0.
     */
    private Long cashlessSum;

    private Long counterpartyAmount;

    private Long creditAmount;

    private String customerInn;

    private String customerName;

    private String id;

    private Long moneySum;

    /**
     * Created empty with the object, so addProductInfo works on a fresh instance without any setup
     * and no null check is needed.
     */
    private List<ProductInfo> orderProductList = new ArrayList<>();

    private String paymentType;

    private String placePayment;

    private Long prepaymentAmount;

    private String tagFiscalDocumentReport;

    private String taxationSystem;

    /**
     * Appends in call order and keeps duplicates and nulls, since ArrayList accepts both; e.g. new
     * ReceiptInfo().setId("1").addProductInfo(a).addProductInfo(a) leaves the list [a, a]. There
     * is no way here to remove or replace items.
     */
    public ReceiptInfo addProductInfo(final ProductInfo pi) {
        this.orderProductList.add(pi);
        return this;
    }

    /**
     * Returns void, unlike its siblings, so call it as a separate statement rather than in the
     * middle of a chain.
     */
    public void setAdditionalUserDetail(final AdditionalUserDetail additionalUserDetail) {
        this.additionalUserDetail = additionalUserDetail;
    }

    public ReceiptInfo setAddressBuyer(final String addressBuyer) {
        this.addressBuyer = addressBuyer;
        return this;
    }

    public ReceiptInfo setCashier(final String cashier) {
        this.cashier = cashier;
        return this;
    }

    public ReceiptInfo setCashierInn(final String cashierInn) {
        this.cashierInn = cashierInn;
        return this;
    }

    public ReceiptInfo setCashlessSum(final Long cashlessSum) {
        this.cashlessSum = cashlessSum;
        return this;
    }

    public ReceiptInfo setCounterpartyAmount(final Long counterpartyAmount) {
        this.counterpartyAmount = counterpartyAmount;
        return this;
    }

    public ReceiptInfo setCreditAmount(final Long creditAmount) {
        this.creditAmount = creditAmount;
        return this;
    }

    public ReceiptInfo setCustomerInn(final String customerInn) {
        this.customerInn = customerInn;
        return this;
    }

    public ReceiptInfo setCustomerName(final String customerName) {
        this.customerName = customerName;
        return this;
    }

    public ReceiptInfo setId(final String id) {
        this.id = id;
        return this;
    }

    public ReceiptInfo setMoneySum(final Long moneySum) {
        this.moneySum = moneySum;
        return this;
    }

    public ReceiptInfo setPaymentType(final String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public ReceiptInfo setPlacePayment(final String placePayment) {
        this.placePayment = placePayment;
        return this;
    }

    public ReceiptInfo setPrepaymentAmount(final Long prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
        return this;
    }

    public ReceiptInfo setTagFiscalDocumentReport(final String tagFiscalDocumentReport) {
        this.tagFiscalDocumentReport = tagFiscalDocumentReport;
        return this;
    }

    public ReceiptInfo setTaxationSystem(final String taxationSystem) {
        this.taxationSystem = taxationSystem;
        return this;
    }
}
