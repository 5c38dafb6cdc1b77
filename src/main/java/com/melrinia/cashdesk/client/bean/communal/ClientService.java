/*
 * Holds one service a client is billed for: its money figures (beginning balance, accrual,
 * recalculation, payment and balance), a numeric status and the meters attached to it. The class
 * only stores these values and does not work out the balance from the other figures.
 */
package com.melrinia.cashdesk.client.bean.communal;

import java.math.BigDecimal;
import java.util.List;

public class ClientService {
    private BigDecimal accrual;
    /**
     * All money figures are BigDecimal, so sums and comparisons should use its methods rather than
     * double arithmetic.
     */
    private BigDecimal balance;
    private BigDecimal beginningBalance;
    private Long id;
    /**
     * Meters are stored by reference and stay null if they are never set.
     */
    private List<Meter> meters;
    private String name;
    private BigDecimal payment;
    private BigDecimal recalculation;
    /**
     * Status is a raw Long code, and this class gives its values no meaning.
     */
    private Long status;

    public BigDecimal getAccrual() {
        return accrual;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getBeginningBalance() {
        return beginningBalance;
    }

    public Long getId() {
        return id;
    }

    public List<Meter> getMeters() {
        return meters;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public BigDecimal getRecalculation() {
        return recalculation;
    }

    public Long getStatus() {
        return status;
    }

    public void setAccrual(BigDecimal accrual) {
        this.accrual = accrual;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setBeginningBalance(BigDecimal beginningBalance) {
        this.beginningBalance = beginningBalance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMeters(List<Meter> meters) {
        this.meters = meters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    public void setRecalculation(BigDecimal recalculation) {
        this.recalculation = recalculation;
    }

    public void setStatus(Long status) {
        this.status = status;
    }
}
