/*
 * Data holder for an organization: its ids and contact strings, the sla flag, the default VAT
 * value as an EnumVat and the list of tax system codes. Each field has a getter and setter, and
 * none of them checks its value.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * Организация пользователя в облаке.
 */
public class OrganizationDto {

    private String id;
    private String name;
    private String address;
    private String inn;
    private String kpp;
    private String email;
    /**
     * A primitive boolean, so an object built without this value holds false.
     */
    private boolean sla;
    private EnumVat defaultVatValue;
    /**
     * The list is stored and returned as the same reference, so a change made through the getter's
     * result changes this object. The field is null until set.
     */
    private List<TaxSystemCodeDto> taxSystemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSla() {
        return sla;
    }

    public void setSla(boolean sla) {
        this.sla = sla;
    }

    public EnumVat getDefaultVatValue() {
        return defaultVatValue;
    }

    public void setDefaultVatValue(EnumVat defaultVatValue) {
        this.defaultVatValue = defaultVatValue;
    }

    public List<TaxSystemCodeDto> getTaxSystemList() {
        return taxSystemList;
    }

    public void setTaxSystemList(List<TaxSystemCodeDto> taxSystemList) {
        this.taxSystemList = taxSystemList;
    }
}
