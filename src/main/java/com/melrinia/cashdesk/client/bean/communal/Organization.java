/*
 * Mutable bean with an organization's id, name, address, INN and KPP; nothing is computed or
 * checked, each setter stores its value as given.
 */
package com.melrinia.cashdesk.client.bean.communal;

/**
 * Организация поставщика коммунальных услуг, как её показывает список организаций.
 */
public class Organization {

    /**
     * A boxed Long, so an organization without an id reads as null rather than 0.
     */
    private Long id;
    private String name;
    private String address;
    /**
     * INN and KPP are Strings, which keeps leading zeros that a number would drop.
     */
    private String inn;
    private String kpp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getKpp() {
        return kpp;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }
}
