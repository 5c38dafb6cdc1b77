/*
 * Mutable request holder with an organization id and four boxed Long values, countryTs,
 * currencyTs, unitTs and vatTs, which are set and read only through plain accessors.
 */
package com.melrinia.cashdesk.client.bean;

public class SyncRefsRequest {
    /**
     * Each Long stays null until its setter runs, so a caller can leave any of the four unset;
     * nothing here checks the values.
     */
    private Long countryTs;
    private Long currencyTs;
    private String organizationId;
    private Long unitTs;
    private Long vatTs;

    public Long getCountryTs() {
        return countryTs;
    }

    public Long getCurrencyTs() {
        return currencyTs;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Long getUnitTs() {
        return unitTs;
    }

    public Long getVatTs() {
        return vatTs;
    }

    public void setCountryTs(Long countryTs) {
        this.countryTs = countryTs;
    }

    public void setCurrencyTs(Long currencyTs) {
        this.currencyTs = currencyTs;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setUnitTs(Long unitTs) {
        this.unitTs = unitTs;
    }

    public void setVatTs(Long vatTs) {
        this.vatTs = vatTs;
    }
}
