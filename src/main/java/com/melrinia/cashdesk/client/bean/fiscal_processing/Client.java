/*
 * Mutable bean with the buyer's name, INN and address; each is a String with a plain getter and
 * setter, and null until set.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

/**
 * Покупатель в чеке фискального процессинга.
 */
public class Client {

    private String name;
    /**
     * A String keeps the INN's leading zeros and accepts any length.
     */
    private String inn;
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
