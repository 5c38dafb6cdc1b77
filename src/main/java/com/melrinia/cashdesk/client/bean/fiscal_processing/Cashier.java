/*
 * Mutable bean with the cashier's name and INN, both Strings stored and returned without checks.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Кассир в чеке фискального процессинга.
 */
public class Cashier {

    private String name;
    /**
     * A String keeps leading zeros of the INN.
     */
    private String inn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }
}
