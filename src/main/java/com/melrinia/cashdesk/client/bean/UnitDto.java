/*
 * Mutable bean for a unit of measure: a numeric code, a name, national and international symbols,
 * national and international string codes, and a changed value. It can be built empty and filled
 * through setters, or filled at once through the full constructor. No field is checked or derived
 * from another, so the bean can hold any mix of null and set values.
 */
package com.melrinia.cashdesk.client.bean;

public class UnitDto {
    /**
     * The numeric code is a Long, while codeNationalUnit and codeInternationalUnit below are
     * Strings, so the three codes are stored apart and never converted into each other.
     */
    private Long code;
    private String name;
    private String symbolNationalUnit;
    private String symbolInternationalUnit;
    private String codeNationalUnit;
    private String codeInternationalUnit;
    private Long changed;

    /**
     * Leaves every field null, so a caller must use the setters before reading any value.
     */
    public UnitDto() {
    }

    /**
     * Arguments are assigned in the same order as the field declarations, with changed last;
     * passing them in another order would quietly mix up fields of the same type.
     */
    public UnitDto(Long code, String name, String symbolNationalUnit, String symbolInternationalUnit, String codeNationalUnit, String codeInternationalUnit, Long changed) {
        this.code = code;
        this.name = name;
        this.symbolNationalUnit = symbolNationalUnit;
        this.symbolInternationalUnit = symbolInternationalUnit;
        this.codeNationalUnit = codeNationalUnit;
        this.codeInternationalUnit = codeInternationalUnit;
        this.changed = changed;
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCode() {
        return code;
    }

    public String getCodeInternationalUnit() {
        return codeInternationalUnit;
    }

    public String getCodeNationalUnit() {
        return codeNationalUnit;
    }

    public String getName() {
        return name;
    }

    public String getSymbolInternationalUnit() {
        return symbolInternationalUnit;
    }

    public String getSymbolNationalUnit() {
        return symbolNationalUnit;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setCodeInternationalUnit(String codeInternationalUnit) {
        this.codeInternationalUnit = codeInternationalUnit;
    }

    public void setCodeNationalUnit(String codeNationalUnit) {
        this.codeNationalUnit = codeNationalUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbolInternationalUnit(String symbolInternationalUnit) {
        this.symbolInternationalUnit = symbolInternationalUnit;
    }

    public void setSymbolNationalUnit(String symbolNationalUnit) {
        this.symbolNationalUnit = symbolNationalUnit;
    }
}
