/*
 * Pairs the packed and unpacked unit kinds with their text forms and converts in both directions.
 */
package com.melrinia.cashdesk.egais.simplexml.enums;

public enum  WbUnitType {
    PACKED("Packed"), UNPACKED("Unpacked");

    /**
     * Exact, case-sensitive match: "Packed" yields PACKED, but "packed" or null throws
     * IllegalArgumentException carrying the input.
     */
    public static WbUnitType fromValue(String value){
        for(WbUnitType unitType : WbUnitType.values()){
            if (unitType.value.equals(value))
                return unitType;
        }
        throw new IllegalArgumentException(value);
    }

    public String getValue() {
        return value;
    }

    private String value;

    WbUnitType(String value) {
        this.value = value;
    }
}
