/*
 * Fluent bean for a correction: cashier name and Inn, payment type, taxation system, five Long
 * amounts and a typeCorrection flag. Each setter stores its value and returns this so the calls
 * chain.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

public class Correction {

    private String cashier;

    private String cashierInn;

    /**
     * Amounts are boxed Long, so any amount not set stays null rather than 0; nothing here fixes
     * their unit or checks their sum.
     */
    private Long cashlessSum;

    private Long counterpartyAmount;

    private Long creditAmount;

    private Long moneySum;

    private String paymentType;

    private Long prepaymentAmount;

    private String taxationSystem;

    /**
     * Primitive boolean, so it reads false unless setTypeCorrection(true) is called.
     */
    private boolean typeCorrection;

    /**
     * Values are taken as given, null included.
     */
    public Correction setCashier(final String cashier) {
        this.cashier = cashier;
        return this;
    }

    public Correction setCashierInn(final String cashierInn) {
        this.cashierInn = cashierInn;
        return this;
    }

    public Correction setCashlessSum(final Long cashlessSum) {
        this.cashlessSum = cashlessSum;
        return this;
    }

    public Correction setCounterpartyAmount(final Long counterpartyAmount) {
        this.counterpartyAmount = counterpartyAmount;
        return this;
    }

    public Correction setCreditAmount(final Long creditAmount) {
        this.creditAmount = creditAmount;
        return this;
    }

    public Correction setMoneySum(final Long moneySum) {
        this.moneySum = moneySum;
        return this;
    }

    public Correction setPaymentType(final String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public Correction setPrepaymentAmount(final Long prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
        return this;
    }

    public Correction setTaxationSystem(final String taxationSystem) {
        this.taxationSystem = taxationSystem;
        return this;
    }

    public Correction setTypeCorrection(final boolean typeCorrection) {
        this.typeCorrection = typeCorrection;
        return this;
    }
}
