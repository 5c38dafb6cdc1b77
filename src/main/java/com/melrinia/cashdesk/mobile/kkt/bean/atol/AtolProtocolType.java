/*
 * Three protocol choices with numeric string codes and Russian display descriptions. findByCode
 * maps a stored code back to its constant through CodeLookup.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import app.common.lookup.CodedItem;

import app.common.lookup.CodeLookup;

import app.intervals.DescribedItem;

public enum AtolProtocolType implements DescribedItem, CodedItem {

    /**
     * Codes do not follow the names: ATOL_2 is "1" and ATOL_3 is "2". The code is a String, so the
     * lookup takes "1", not the number 1.
     */
    DEFAULT("0", "По умолчанию"),
    ATOL_2("1", "АТОЛ 2"),
    ATOL_3("2", "АТОЛ 3");

    AtolProtocolType(String type, String description) {
        this.code = type;
        this.description = description;
    }

    private String code;
    private String description;

    public static AtolProtocolType findByCode(String code){

        return CodeLookup.findByCode(values(), code);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
