/*
 * Describes one meter that is linked to a service by serviceId, with its number, seal, type text
 * and list of readings.
 */
package com.melrinia.cashdesk.client.bean.communal;

import java.util.List;

public class Meter {
    private Long id;
    /**
     * The readings list is stored by reference and stays null if it is never set.
     */
    private List<MeterIndication> indications;
    /**
     * Number and seal are strings, so leading zeros and letters are kept as entered.
     */
    private String number;
    private String seal;
    private Long serviceId;
    /**
     * Type is free text, not an enum.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public List<MeterIndication> getIndications() {
        return indications;
    }

    public String getNumber() {
        return number;
    }

    public String getSeal() {
        return seal;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public String getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndications(List<MeterIndication> indications) {
        this.indications = indications;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
