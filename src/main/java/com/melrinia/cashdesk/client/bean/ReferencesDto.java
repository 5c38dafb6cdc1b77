/*
 * Holds a list of units together with one Long value stored beside them.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.ArrayList;
import java.util.List;

// Справочники: единицы измерения и дата их получения.
public class ReferencesDto {

    /**
     * Starts as an empty ArrayList with the no-argument constructor, but the other constructor and
     * setUnits store whatever reference they are given, null included, and getUnits returns the
     * list itself.
     */
    private List<UnitDto> units = new ArrayList<>();

    private Long unitDate;

    public ReferencesDto() {
    }

    public ReferencesDto(List<UnitDto> units, Long unitDate) {
        this.units = units;
        this.unitDate = unitDate;
    }

    public Long getUnitDate() {
        return unitDate;
    }

    public List<UnitDto> getUnits() {
        return units;
    }

    public void setUnitDate(Long unitDate) {
        this.unitDate = unitDate;
    }

    public void setUnits(List<UnitDto> units) {
        this.units = units;
    }
}
