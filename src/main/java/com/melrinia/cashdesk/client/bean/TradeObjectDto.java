/*
 * Data holder for a trade object: its id, the id of the organization it belongs to, its name,
 * address and tax system codes. Each field has a getter and setter.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * Торговый объект организации.
 */
public class TradeObjectDto {

    private String id;
    /**
     * A String, like OrganizationDto.id, so the two are compared with equals.
     */
    private String organizationId;
    private String name;
    private String address;
    private List<TaxSystemCodeDto> taxSystemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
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

    public List<TaxSystemCodeDto> getTaxSystemList() {
        return taxSystemList;
    }

    public void setTaxSystemList(List<TaxSystemCodeDto> taxSystemList) {
        this.taxSystemList = taxSystemList;
    }
}
