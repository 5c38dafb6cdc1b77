/*
 * Carries three independent boolean flags for an online order (prepayment, credit and full
 * settlement), each false until its setter is called; nothing here stops more than one from being
 * true at once.
 */
package com.melrinia.cashdesk.client.bean;

public class OnlineOrderProperties {
    // признак предоплаты
    private boolean prepayment;

    // признак передачи в кредит
    private boolean credit;

    // признак полного расчета
    private boolean fullSettlement;

    public boolean isCredit() {
        return credit;
    }

    public boolean isFullSettlement() {
        return fullSettlement;
    }

    public boolean isPrepayment() {
        return prepayment;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public void setFullSettlement(boolean fullSettlement) {
        this.fullSettlement = fullSettlement;
    }

    public void setPrepayment(boolean prepayment) {
        this.prepayment = prepayment;
    }
}
