package com.melrinia.cashdesk.hardware.astral.pojo.model;

/**
 * Owner of the register in a registration: organization name and INN.
 */
public class Owner {
    /**
     * No setters and no constructor: this class gives read access only.
     */
    private String name;
    private String inn;

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }
}
