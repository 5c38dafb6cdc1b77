/*
 * Mutable holder for three boxed Long values and a list of UnitDto entries. Unlike
 * SyncRefsRequest, it has no vatTs field.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.ArrayList;
import java.util.List;

public class SyncRefsResponse {
    private Long countryTs;
    private Long currencyTs;
    private Long unitTs;
    /**
     * The list starts as an empty ArrayList, so getUnits returns non-null unless setUnits has
     * stored null.
     */
    private List<UnitDto> units = new ArrayList<>();

    public Long getCountryTs() {
        return countryTs;
    }

    public Long getCurrencyTs() {
        return currencyTs;
    }

    public Long getUnitTs() {
        return unitTs;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this object.
     */
    public List<UnitDto> getUnits() {
        return units;
    }

    public void setCountryTs(Long countryTs) {
        this.countryTs = countryTs;
    }

    public void setCurrencyTs(Long currencyTs) {
        this.currencyTs = currencyTs;
    }

    public void setUnitTs(Long unitTs) {
        this.unitTs = unitTs;
    }

    public void setUnits(List<UnitDto> units) {
        this.units = units;
    }
}
