package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Holds a cashier's name and INN, set by the constructor and changeable through setters.
 */
public class CashierInfo {
    /**
     * Package-private, so classes in this package read the fields directly.
     */
    String cashierName;
    String cashierINN;

    public CashierInfo(String cashierName, String cashierINN) {
        this.cashierName = cashierName;
        this.cashierINN = cashierINN;
    }

    public void setCashierINN(String cashierINN) {
        this.cashierINN = cashierINN;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }
}
